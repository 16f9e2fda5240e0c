/*
 * Exposes the task center list to the UI by forwarding each request, with its type unchanged, to a
 * TaskCenterUseCaseImpl built from the application context when the ViewModel is created.
 */
package com.ixnevex.fc.component.home.vm

import android.app.Application

import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.home.pojo.LiveTask
import com.ixnevex.fc.component.home.usecase.TaskCenterUseCase
import com.ixnevex.fc.component.home.usecase.TaskCenterUseCaseImpl

import kotlinx.coroutines.flow.Flow

class TaskCenterViewModel(application: Application) : BaseViewModel(application),
    TaskCenterUseCase {

    private val delegate = TaskCenterUseCaseImpl(application.applicationContext)

    override fun getTaskCenterList(type: String): Flow<List<LiveTask>> {
        return delegate.getTaskCenterList(type)
    }
}
