/*
 * Null or blank input gives an empty string; otherwise surrounding whitespace is dropped, e.g. "
 * a.mp4 " gives "a.mp4".
 */
package com.ixnevex.fc.component.player.util

import android.content.Context

/**
 * 播放地址的处理。
 */
object Tools {
    /**
     * 可以交给播放器的播放地址：去掉首尾空白；为空时返回空串，调用方据此放弃播放。
     */
    @JvmStatic
    fun getAkUrl(context: Context, url: String?): String {
        return url?.trim().orEmpty()
    }
}
