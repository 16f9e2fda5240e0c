/*
 * Decides whether the attached player may start playing once prepared, using the arbiter and
 * picture-in-picture plugin info. checkCanPlayByArbiterInfo computes the answer.
 * canPlayWhenPrepared returns that answer directly, while updateAutoPlayWhenPrepared writes it
 * into the player handler's auto-play-when-open flag. The write is repeated on each player state
 * change, arbiter state change and keep-play-background change, but only while VMTPlayerPlugin's
 * auto-play-when-prepared switch is on.
 */
package com.tencent.qqlive.svpplayer.playerplugin

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPluginReceiver
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger
import com.tencent.qqlive.plugin.common.BasePipShareInfo
import com.tencent.qqlive.plugin.playerarbiterplugin.QMTPlayerArbiterInfo
import com.tencent.qqlive.plugin.playerarbiterplugin.event.OnPlayerArbiterStateChangedEvent
import com.tencent.qqlive.plugin.playerarbiterplugin.event.OnQMTKeepPlayBackgroundChangeEvent

import observable.ObservedState

import org.greenrobot.eventbus.Subscribe

class PlayerPluginReceiver : VMTPlayerPluginReceiver<VMTPlayerPlugin<IVMTPluginDataSource>?>() {

    /**
     * Allows play when no arbiter info exists. Otherwise it refuses when the arbiter's canPlay is
     * false, or when a video player is in the background without keep-play-background and, if PIP
     * info exists, is not in PIP. Example: a video player in the background, keep-background
     * false, PIP info present with inPip true, canPlay true gives true.
     */
    private fun checkCanPlayByArbiterInfo(): Boolean {
        val arbiterInfo: QMTPlayerArbiterInfo? = getContext().getPluginInfo(QMTPlayerArbiterInfo::class.java)
        if (arbiterInfo == null) {
            VMTPlayerLogger.i(TAG, "canRealPlay arbiterInfo is null")
            return true
        }
        val playerInfo = (mAttachedPlugin as VMTPlayerPlugin<*>).playerInfo
        val isVideoPlayer: Boolean = VMTPlayerInfoUtils.isVideoPlayer(playerInfo)
        val canPlay: Boolean = arbiterInfo.canPlay(playerInfo)
        VMTPlayerLogger.i(
            TAG, "canRealPlay isVideoPlayer:" + isVideoPlayer
                    + " isPlayerInForeground:" + arbiterInfo.isPlayerInForeground()
                    + " isKeepPlayBackground:" + arbiterInfo.isKeepPlayBackground() + " canPlay:" + canPlay,
            getContext()
        )
        val pipShareInfo: BasePipShareInfo? = getContext().getPluginInfo(BasePipShareInfo::class.java)
        return if (pipShareInfo == null) {
            // && binds tighter than ||, so this reads as !((video && background &&
            // !keepBackground) || !canPlay).
            !(isVideoPlayer && !arbiterInfo.isPlayerInForeground() && !arbiterInfo.isKeepPlayBackground() || !canPlay)
        } else {
            !(isVideoPlayer && !arbiterInfo.isPlayerInForeground() && !arbiterInfo.isKeepPlayBackground()
                    && !pipShareInfo.inPip() || !canPlay)
        }
    }

    private fun updateAutoPlayWhenPrepared() {
        // With the switch off, the handler's flag is left at whatever it last held.
        if (!VMTPlayerPlugin.isAutoPlayWhenPrepared()) {
            return
        }
        val canPlayByArbiterInfo: Boolean = checkCanPlayByArbiterInfo()
        (mAttachedPlugin as VMTPlayerPlugin<*>).playerHandler.setAutoPlayWhenOpen(canPlayByArbiterInfo)
        VMTPlayerLogger.i(TAG, "updateAutoPlayWhenOpen  canPlayByArbiterInfo:$canPlayByArbiterInfo", getContext())
    }

    override fun canPlayWhenPrepared(): Boolean {
        return checkCanPlayByArbiterInfo()
    }

    override fun onAttachedToPlayer() {
        // Routes every state transition to onPlayerStateChanged so the auto-play flag is
        // recomputed as the player moves through its states.
        observe(VMTPlayerInfo::class.java,
            { v -> v.observableState },
            object : OnDataChangedObserver<ObservedState<VMTPlayerState?>?> {
                public override fun onDataChanged(
                    oldValue: ObservedState<VMTPlayerState?>?,
                    newValue: ObservedState<VMTPlayerState?>?
                ) {
                    this@PlayerPluginReceiver.onPlayerStateChanged(oldValue, newValue)
                }
            })
    }

    @Subscribe
    fun onPlayerArbiterStateChangedEvent(event: OnPlayerArbiterStateChangedEvent?) {
        updateAutoPlayWhenPrepared()
    }

    /**
     * The old and new values are ignored; any transition just triggers a recomputation.
     */
    fun onPlayerStateChanged(
        oldValue: ObservedState<VMTPlayerState?>?,
        newValue: ObservedState<VMTPlayerState?>?
    ) {
        updateAutoPlayWhenPrepared()
    }

    @Subscribe
    fun onQMTKeepPlayBackgroundChangeEvent(event: OnQMTKeepPlayBackgroundChangeEvent?) {
        updateAutoPlayWhenPrepared()
    }

    companion object {
        private const val TAG: String = "SVP_PlayerPluginReceiver"
    }
}
