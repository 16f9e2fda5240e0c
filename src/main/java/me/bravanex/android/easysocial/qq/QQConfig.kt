/*
 * QQ settings: only the app id, from which the Tencent instance is made.
 */
package me.bravanex.android.easysocial.qq

import me.bravanex.android.easysocial.base.IPlatformParam

data class QQConfig(val appId: String) : IPlatformParam()
