/*
 * Exposes the IInviteUseCase operations by delegating all of them to a new InviteUseCase; the
 * class body adds nothing.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.usercenter.usecase.IInviteUseCase
import com.ixnevex.usercenter.usecase.InviteUseCase

class InviteSignInViewModel(application: Application) : BaseViewModel(application),
    IInviteUseCase by InviteUseCase() {

}
