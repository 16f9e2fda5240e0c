package com.ixnevex.usercenter.ui.activity

class BindPhoneLauncher(private val activity: LoginNewActivity) : () -> Unit {
    override fun invoke() {
        // Opens the bind page and passes 2 as its second argument.
        LoginBindPageUI.launch(activity, 2)
    }
}
