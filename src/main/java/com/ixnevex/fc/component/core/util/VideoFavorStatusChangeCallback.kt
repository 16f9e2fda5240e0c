package com.ixnevex.fc.component.core.util

/**
 * Receives a video's favored or unfavored change, plus an optional type.
 */
interface VideoFavorStatusChangeCallback {
    fun favored(videoId: Long,type:Int?)
    fun unFavored(videoId: Long,type: Int?)
}
