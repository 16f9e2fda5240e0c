/*
 * On pre-login failure, logs the message with a fixed prefix and hides both quick-login views.
 */
package com.ixnevex.usercenter.ui.activity

import android.view.View
import com.rich.oauth.util.RichLogUtil

class PerLoginFailure( private val activity: LoginNewActivity) : (String?) -> Unit {
    override fun invoke(message: String?) {
        RichLogUtil.e("预登录失败:$message")
        activity.mBinding.imvLoginQuick.visibility = View.GONE
        activity.mBinding.imvLoginQuickTxt.visibility = View.GONE
    }
}
