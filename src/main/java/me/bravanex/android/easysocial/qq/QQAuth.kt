package me.bravanex.android.easysocial.qq

import me.bravanex.android.easysocial.base.IAuth

/**
 * expires: the token's lifetime in seconds, as QQ gives it.
 */
data class QQAuth(val accessToken: String, val expires: String, override val openId: String) : IAuth()
