/*
 * Exposes the user use case's operations through delegation and wraps its user-info flow so the
 * last emitted profile is cached.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.usecase.UserUseCase
import com.ixnevex.usercenter.usecase.UserUseCaseImp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UserViewModel(application: Application) : BaseViewModel(application),
    UserUseCase by UserUseCaseImp(application.applicationContext) {
    internal var userInfo: UserInfo? = null
        private set

    fun warpUserInfo(userId: String?, matrixId: String?): Flow<UserInfo> {
        return userInfo(userId, matrixId).map {
            // The cache fills only while the returned flow is collected.
            userInfo = it
            it
        }
    }
}
