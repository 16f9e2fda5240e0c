/*
 * Loads the task center list of one type for the stored member and this device, then emits it
 * converted to LiveTask items. Unlike LiveTaskUseCaseImpl, it applies no flowOn, so the repository
 * call runs on the collector's dispatcher.
 */
package com.ixnevex.fc.component.home.usecase

import android.content.Context
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.getDeviceUUID
import com.ixnevex.fc.component.home.pojo.LiveTask
import com.ixnevex.fc.component.home.repository.LiveTaskRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TaskCenterUseCaseImpl(private val context: Context) : TaskCenterUseCase {

    private val repository = LiveTaskRepository()

    override fun getTaskCenterList(type: String): Flow<List<LiveTask>> = flow {
        val user = LibUserManager.getUser(context)
        var memberId = user?.memberId
        val uid = getDeviceUUID(context)
        val center = repository.getTaskCenterList(memberId, uid, type)
        // A null list from the repository yields an empty result.
        val list = center.list ?: emptyList()
        val result = mutableListOf<LiveTask>()
        list.forEach { ser ->
            result.add(ser.toLiveTask())
        }
        emit(result)
    }
}
