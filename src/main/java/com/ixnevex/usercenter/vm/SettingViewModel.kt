/*
 * Backs the settings screen by delegating the setting operations to a SettingUseCase built from
 * the application context. It adds a logout wrapper that first preloads the login SDK for the
 * given activity and waits two seconds.
 */
package com.ixnevex.usercenter.vm

import android.app.Activity
import android.app.Application
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.usercenter.usecase.ISettingUseCase
import com.ixnevex.usercenter.usecase.SettingUseCase
import com.ixnevex.usercenter.view.AuthLogin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow

/**
 * description  : 设置相关viewmodel
 */
class SettingViewModel(application: Application) : BaseViewModel(application),
    ISettingUseCase by SettingUseCase(application.applicationContext) {


    /**
     * 退出登录前，预先获取sdk接口
     */
    suspend fun loginOutWrap(activity: Activity): Flow<Any> {
        return flow {
            AuthLogin.getInstance().preLoadSDK(activity)
            delay(2000)
            emit(true)
        }.flatMapMerge {
            loginOut()
        }
    }

}
