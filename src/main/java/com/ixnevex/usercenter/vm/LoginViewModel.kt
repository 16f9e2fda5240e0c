/*
 * Combines the agreement and login use cases into one view model through Kotlin interface
 * delegation, with each delegate built from the application context. It calls clearUseCase on
 * clearing, before the base class's own cleanup.
 */
package com.ixnevex.usercenter.vm

import android.app.Application

import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.usercenter.usecase.AgreementUseCase
import com.ixnevex.usercenter.usecase.IAgreementUseCase
import com.ixnevex.usercenter.usecase.ILoginUseCase
import com.ixnevex.usercenter.usecase.LoginUseCase

class LoginViewModel(application: Application) : BaseViewModel(application), IAgreementUseCase by AgreementUseCase(application.applicationContext), ILoginUseCase by LoginUseCase(application.applicationContext) {

    override fun onCleared() {
        clearUseCase()
        super.onCleared()
    }
}
