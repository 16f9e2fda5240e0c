/*
 * For each Unit value received, shows a login-success toast and finishes the activity.
 */
package com.ixnevex.usercenter.ui.activity

import com.ixnevex.usercenter.utils.UITools

class QuickLoginSuccess(private val activity: LoginNewActivity) : suspend (Unit) -> Unit {

    override suspend fun invoke(it: Unit) {
        UITools.toastShowLong(activity, "登录成功")
        activity.finish()
    }
}
