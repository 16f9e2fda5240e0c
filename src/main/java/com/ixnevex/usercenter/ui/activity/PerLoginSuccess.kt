/*
 * On pre-login success, sets mPerLoginSucceed, shows both quick-login views and then calls
 * toQuickLogin, so the flag is already set when that call runs.
 */
package com.ixnevex.usercenter.ui.activity

import android.view.View
import com.rich.oauth.util.RichLogUtil

class PerLoginSuccess(private val activity: LoginNewActivity): () -> Unit{
    override fun invoke() {
        activity.mPerLoginSucceed = true
        RichLogUtil.d("预登录成功")
        activity.mBinding.imvLoginQuick.visibility = View.VISIBLE
        activity.mBinding.imvLoginQuickTxt.visibility = View.VISIBLE
        activity.toQuickLogin()
    }
}
