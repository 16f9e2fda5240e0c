package me.bravanex.android.easysocial.empty

import android.app.Activity

import me.bravanex.android.easysocial.base.Platform
import me.bravanex.android.easysocial.base.RequestPay

/**
 * Payment on a platform that has none: every request fails.
 */
class EmptyRequestPay(private val platform: Platform = Platform.WEIBO_SDK) : RequestPay<EmptyPayReq>() {
    override fun request(activity: Activity) {
        notifyError(platform, -1, false)
    }
}
