/*
 * Declares loading the task center list of a given type as a flow.
 */
package com.ixnevex.fc.component.home.usecase

import com.ixnevex.fc.component.home.pojo.LiveTask
import kotlinx.coroutines.flow.Flow

interface TaskCenterUseCase {

    fun getTaskCenterList(type: String): Flow<List<LiveTask>>
}
