/*
 * Sends a message, which may be null, to RichLogUtil's error-level log.
 */
package com.ixnevex.usercenter.ui.activity

import com.rich.oauth.util.RichLogUtil

object QuickLoginLogger : (String?) -> Unit {
    override fun invoke(msg: String?) {
        RichLogUtil.e(msg)
    }
}
