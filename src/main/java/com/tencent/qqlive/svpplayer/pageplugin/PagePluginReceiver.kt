/*
 * Forwards player events to the attached PagePlugin. Some events arrive through EventBus
 * subscriptions, and player state changes arrive through an observer that is registered on attach.
 * onPlayerStateChanged calls the base implementation first and then dispatches the prepared,
 * completion and error states to the plugin. Other handlers pass event data straight through to
 * the plugin, such as a captured bitmap, a new scale value, reopen parameters or a mobile-network
 * pause callback.
 */
package com.tencent.qqlive.svpplayer.pageplugin

import android.graphics.Bitmap
import android.widget.Toast

import app.player.PlayerFunctionHandler

import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePluginReceiver
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnCaptureImageFailedEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnCaptureImageSucceedEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.OnSeamlessSwitchDefinitionSuccessEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPlayerContext
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver
import com.tencent.qqlive.plugin.common.event.activity.RequestBackClickEvent
import com.tencent.qqlive.plugin.common.event.play.QMTRequestReopenEvent
import com.tencent.qqlive.plugin.networkinterrupt.event.OnPlayerPausedInMobileNetworkEvent
import com.tencent.qqlive.plugin.scale.scale.ScaleChangedEvent
import com.tencent.qqlive.plugin.screenmanager.event.OnQMTScreenModeChangedEvent

import observable.ObservedState

import org.greenrobot.eventbus.Subscribe

class PagePluginReceiver : VMTBasePagePluginReceiver<PagePlugin>() {

    /**
     * Watches VMTPlayerInfo's observableState and hands each old and new value to
     * onPlayerStateChanged, so state dispatch only happens once this registration has run.
     */
    override fun onAttachedToPlayer() {
        observe(VMTPlayerInfo::class.java,
            { v -> v.observableState },
            object : OnDataChangedObserver<ObservedState<VMTPlayerState>?> {
                public override fun onDataChanged(
                    oldValue: ObservedState<VMTPlayerState>?,
                    newValue: ObservedState<VMTPlayerState>?
                ) {
                    this@PagePluginReceiver.onPlayerStateChanged(oldValue, newValue)
                }
            })
    }

    @Subscribe
    fun onCaptureImageFailedEvent(event: OnCaptureImageFailedEvent) {
    }

    @Subscribe
    fun onCaptureImageSucceedEvent(event: OnCaptureImageSucceedEvent) {
        val bitmap: Bitmap = event.bitmap
        mAttachedPlugin.onVideoCaptured(bitmap)
    }

    /**
     * Notifies every callback held by the plugin's callback manager, giving each the event's
     * playCallback unchanged.
     */
    @Subscribe
    fun onEvent(event: OnPlayerPausedInMobileNetworkEvent) {
        mAttachedPlugin
            .getPlayerCallbackMgr()
            .notifyObservers { callback ->
                callback.onPausedByMobileNet(
                    event.playCallback
                )
            }
    }

    override fun onPlayerStateChanged(
        oldValue: ObservedState<VMTPlayerState>?,
        newValue: ObservedState<VMTPlayerState>?
    ) {
        super.onPlayerStateChanged(oldValue, newValue)
        // newValue is asserted non-null with !!, so a null new state throws here. The check uses
        // identity (===), so the state's extra must be the very errorExtra object, not an equal
        // one.
        if (newValue!!.getValue() == VMTPlayerState.ERROR
            && newValue.get(Any::class.java) === PlayerFunctionHandler.errorExtra
        ) {
            // Errors marked with errorExtra: tell the user videos above 4K are not supported
            val context: IVMTPlayerContext = getContext()
            Toast.makeText(context.getAppContext(), "不支持4k以上视频", Toast.LENGTH_SHORT).show()
        }
        if (newValue.getValue() == VMTPlayerState.VIDEO_PREPARED) {
            mAttachedPlugin.onVideoPrepared()
        }
        if (newValue.getValue() == VMTPlayerState.COMPLETION) {
            mAttachedPlugin.onVideoCompletion()
        }
        // This is a separate if, so an ERROR state that showed the toast above still reaches
        // onVideoError. The ErrorInfo extra is passed on exactly as the state carries it.
        if (newValue.getValue() == VMTPlayerState.ERROR) {
            mAttachedPlugin.onVideoError(newValue.get(ErrorInfo::class.java))
        }
    }

    @Subscribe
    fun onQMTScreenModeChangedEvent(event: OnQMTScreenModeChangedEvent) {
        mAttachedPlugin.onScreenModeChanged(event)
    }

    @Subscribe
    fun onReopenVideo(event: QMTRequestReopenEvent) {
        // Arguments are passed in the order auto-play flag, intro-skip duration, play type.
        mAttachedPlugin.reopen(
            event.isAutoPlay,
            event.skipIntroDuration,
            event.playType
        )
    }

    @Subscribe
    fun onRequestBackClickEvent(event: RequestBackClickEvent) {
        val remedialTask = event.remedialTask
        // With no remedialTask attached, the back click does nothing here.
        if (remedialTask != null) {
            remedialTask.run()
        }
    }

    @Subscribe
    fun onScaleChangedEvent(event: ScaleChangedEvent) {
        mAttachedPlugin.onScaleChanged(event.scale)
    }

    @Subscribe
    fun onSeamlessSwitchDefnDoneEvent(event: OnSeamlessSwitchDefinitionSuccessEvent) {
        mAttachedPlugin.onSwitchDefinitionSuccess()
    }
}
