/*
 * Forwards a message to RichLogUtil's error log as a single-argument function.
 */
package com.ixnevex.usercenter.ui.activity

import com.rich.oauth.util.RichLogUtil

object BindPhoneErrorLogger : (String?) -> Unit {
    override fun invoke(message: String?) {
        RichLogUtil.e(message)
    }
}
