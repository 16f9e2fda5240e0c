/*
 * Reruns the activity's perLogin, passing the activity itself as the argument.
 */
package com.ixnevex.usercenter.ui.activity

class ResumePerLoginAction(private val activity: LoginNewActivity) : () -> Unit{
    override fun invoke() {
        activity.perLogin(activity)
    }
}
