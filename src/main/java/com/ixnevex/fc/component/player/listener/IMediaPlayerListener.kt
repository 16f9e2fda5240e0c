/*
 * Player lifecycle callbacks covering preparation with a seek flag, completion, pause, resume,
 * scale changes and program-switch start and end.
 */
package com.ixnevex.fc.component.player.listener

interface IMediaPlayerListener {
    fun onPrepared(isSeek: Boolean)
    fun onCompletion()
    fun onAutoCompletion()
    fun onVideoPause()
    fun onVideoScaleChanged(scale: Float)
    fun onVideoResume()
    fun onVideoResume(seek: Boolean)
    fun onSwitchProgramStart()
    fun onSwitchProgramCompleted()
}
