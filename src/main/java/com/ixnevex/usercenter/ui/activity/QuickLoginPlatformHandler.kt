/*
 * Forwards each platform parameter unchanged to the activity's toThirdLogin.
 */
package com.ixnevex.usercenter.ui.activity

import me.bravanex.android.easysocial.base.IPlatformParam

class QuickLoginPlatformHandler(
    private val activity: LoginNewActivity
) : (IPlatformParam) -> Unit {

    override fun invoke(param: IPlatformParam) {
        activity.toThirdLogin(param)
    }
}
