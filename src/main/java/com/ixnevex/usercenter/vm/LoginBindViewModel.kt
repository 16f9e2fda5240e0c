/*
 * Exposes the ILoginUseCase operations by delegating all of them to a LoginUseCase built from the
 * application context; the class body adds nothing.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.usercenter.usecase.ILoginUseCase
import com.ixnevex.usercenter.usecase.LoginUseCase

class LoginBindViewModel(application: Application) : BaseViewModel(application),
    ILoginUseCase by LoginUseCase(application.applicationContext) {
}
