/*
 * Hands a token and carrier to activity.thirdLoginBind, passing null as the first argument.
 */
package com.ixnevex.usercenter.ui.activity

class BindPhoneTokenHandler( private val activity: LoginNewActivity) : (String, String) -> Unit {
    override fun invoke(token: String, carrier: String) {
        activity.thirdLoginBind(null,token,carrier)
    }
}
