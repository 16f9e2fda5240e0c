/*
 * Notifies a client when video is prepared, starts playing and completes.
 */
package com.ixnevex.fc.component.player.listener

/**
 * @desc 视频回调
 */
interface OnVideoCallback {
    fun onPrepared()
    fun onStartPlay()
    fun onCompletion()

}
