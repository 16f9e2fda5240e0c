/*
 * Holds the Weibo app key, OAuth redirect URL and optional scope passed to AuthInfo.
 */
package me.bravanex.android.easysocial.weibo

import me.bravanex.android.easysocial.base.IPlatformParam

data class WbConfig(
    val appKey: String,
    val redirectUrl: String = "https://api.weibo.com/oauth2/default.html",
    val scope: String? = null
) : IPlatformParam()
