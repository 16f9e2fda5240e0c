/*
 * Holds the WeChat app id as this platform's configuration parameter.
 */
package me.bravanex.android.easysocial.wechat

import me.bravanex.android.easysocial.base.IPlatformParam

data class WxConfig(val appId: String) : IPlatformParam()
