/*
 * Defines the host-facing player callback with empty default bodies, so implementers override only
 * the events they need, including screen-mode changes and pauses on a mobile network.
 */
package com.tencent.qqlive.svpplayer

import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTPlayerCallback
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo
import com.tencent.qqlive.plugin.networkinterrupt.INetworkInterruptCallback
import kotlin.jvm.JvmDefault

/**
 * 播放器回调
 */
interface PlayerCallback : VMTPlayerCallback {
    override fun onError(errorInfo: ErrorInfo?) {}
    override fun onPlayerStateChanged(state: VMTPlayerState?) {}
    fun onScreenModeChanged(isSmallScreen: Boolean) {}
    fun onPausedByMobileNet(callback: INetworkInterruptCallback) {}
}
