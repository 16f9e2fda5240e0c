/*
 * A suspend function taking Unit that shows a login-success toast and then finishes the activity.
 */
package com.ixnevex.usercenter.ui.activity

import com.ixnevex.usercenter.utils.UITools

class ThirdLoginSuccess(private val activity: LoginNewActivity) : suspend (Unit) -> Unit {

    override suspend fun invoke(it: Unit) {
        UITools.toastShowLong(activity, "登录成功")
        activity.finish()
    }
}

/**
 * A non-suspending lambda with the same toast-then-finish steps.
 */
internal fun LoginNewActivity.thirdLoginSuccess(): ((Unit) -> Unit) = {
    UITools.toastShowLong(this@thirdLoginSuccess, "登录成功")
    finish()
}
