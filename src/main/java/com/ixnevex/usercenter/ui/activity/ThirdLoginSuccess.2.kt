package com.ixnevex.usercenter.ui.activity

import com.ixnevex.usercenter.utils.UITools

/**
 * Runs for each emitted value: toasts success and closes this screen.
 */
internal fun LoginNewActivity.thirdLoginSuccess(): ((Unit) -> Unit) = {
    UITools.toastShowLong(this@thirdLoginSuccess, "登录成功")
    finish()
}
