package com.ixnevex.usercenter.ui.activity

class BindPhoneLauncher(private val activity: LoginNewActivity) : () -> Unit {
    override fun invoke() {
        // Opens the bind page for a result, under the request code LoginNewActivity checks.
        LoginBindPageUI.launch(activity, LoginNewActivity.REQUEST_BIND_PHONE)
    }
}
