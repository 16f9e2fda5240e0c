package me.bravanex.android.easysocial.base

/**
 * Where a share goes.
 */
enum class Scene {
    QQ, Qzone, WEIBO, WXSession, WXTimeline
}
