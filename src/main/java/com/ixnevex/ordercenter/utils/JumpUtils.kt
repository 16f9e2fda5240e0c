/*
 * Static entry points that pass a Context to ShortVideo to open its recording or editing screen.
 */
package com.ixnevex.ordercenter.utils

import android.content.Context
import shortvideo.ShortVideo

/**
 * 跳转短视频拍摄、编辑
 */
object JumpUtils {
    @JvmStatic
    fun toShortRecord(context: Context) {
        ShortVideo.record(context)
    }

    @JvmStatic
    fun toEditShortVideo(context: Context) {
        ShortVideo.edit(context)
    }
}
