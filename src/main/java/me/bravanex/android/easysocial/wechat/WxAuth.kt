package me.bravanex.android.easysocial.wechat

import me.bravanex.android.easysocial.base.IAuth

/**
 * WeChat answers an authorisation with a code, which the app's server trades for the user.
 */
data class WxAuth(override val openId: String) : IAuth()
