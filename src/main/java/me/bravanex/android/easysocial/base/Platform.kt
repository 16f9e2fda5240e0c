/*
 * Names the platform that a callback's result or error came from.
 */
package me.bravanex.android.easysocial.base

enum class Platform {
    QQ_SDK, WEIBO_SDK, WECHAT_SDK
}
