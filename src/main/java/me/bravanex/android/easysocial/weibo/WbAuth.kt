package me.bravanex.android.easysocial.weibo

import me.bravanex.android.easysocial.base.IAuth

/**
 * openId is the access token, as WbRequestAuth hands it on.
 */
data class WbAuth(val uid: String, override val openId: String, val refreshToken: String) : IAuth()
