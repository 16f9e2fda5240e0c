/*
 * Exposes the UserUseCase operations by delegating all of them to a UserUseCaseImp built from the
 * application context.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.usercenter.usecase.UserUseCase
import com.ixnevex.usercenter.usecase.UserUseCaseImp

class BindViewModel(application: Application):BaseViewModel(application),UserUseCase by UserUseCaseImp(application.applicationContext)
