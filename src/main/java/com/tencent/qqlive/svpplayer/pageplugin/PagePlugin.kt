/*
 * Connects the host page to the player's event bus. Public calls such as play, pause, loadVideo
 * and reopen become posted request events. Lifecycle callbacks, registered on attach and filtered
 * to this plugin's own activity, post page events and start or stop the heartbeat. Player state
 * and error callbacks fan out to the registered PlayerCallback observers, while video events
 * (prepared, completion, error, capture, scale) go to the optional pano listener. mVideoInfo keeps
 * the last loaded info so reopen can reuse it, and mPlay, set by setPlay, defers one play until
 * onVideoPrepared.
 */
package com.tencent.qqlive.svpplayer.pageplugin

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle

import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePlugin
import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePluginReceiver
import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTPlayerCallback
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestLoadVideoEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestSetLoopbackEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestStretchModeEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.RequestStartHeartbeatEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.RequestStopHeartbeatEvent
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger
import com.tencent.qqlive.plugin.brightvolume.event.RequestQMTPhysicalVolumeEvent
import com.tencent.qqlive.plugin.common.QMTUtils
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPagePauseEvent
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageResumeEvent
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageStartEvent
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageStopEvent
import com.tencent.qqlive.plugin.common.event.activity.RequestBackClickEvent
import com.tencent.qqlive.plugin.screenmanager.event.OnQMTScreenModeChangedEvent
import com.tencent.qqlive.plugin.screenmanager.event.RequestFullScreenEvent
import com.tencent.qqlive.svpplayer.PlayerCallback
import com.tencent.qqlive.svpplayer.panomanager.IPanoEventListener
import com.tencent.qqlive.svpplayer.panomanager.PanoPlayerUtils
import com.tencent.qqlive.svpplayer.playerplugin.VideoInfoBuilder
import com.tencent.thumbplayer.api.TPPlayerMgr

import app.capability.ObserverList
import capability.PageUtils

open class PagePlugin : VMTBasePagePlugin<VMTPlayerCallback>(), Application.ActivityLifecycleCallbacks, VMTPlayerCallback {

    private var mPanoListener: IPanoEventListener? = null
    /**
     * One-shot flag set by setPlay and consumed in onVideoPrepared, which clears it after posting
     * play.
     */
    private var mPlay = false

    /**
     * Observers notified of state, error and screen mode changes. getPlayerCallbackMgr returns
     * this same list, so registrations made through either path are shared.
     */
    protected val mCallbackListenerMgr = ObserverList<PlayerCallback>()

    /**
     * Set only by loadVideo; reopen edits this same object and posts it again, so reopen does
     * nothing useful until loadVideo has run.
     */
    private var mVideoInfo: VMTVideoInfo? = null

    override fun getDefaultReceiverType(): Class<out VMTBasePagePluginReceiver<out VMTBasePagePlugin<VMTPlayerCallback>?>?>? {
        return PagePluginReceiver::class.java
    }

    /**
     * Registration is on the Application, so callbacks arrive for every activity; the handlers
     * below compare against context.activityContext. didDetachFromPlayer undoes both
     * registrations, so attach and detach must pair or the plugin stays registered and keeps
     * receiving events.
     */
    override fun didAttachToPlayer() {
        (context.appContext as Application).registerActivityLifecycleCallbacks(this)
        setCallback(this)
    }

    override fun didDetachFromPlayer() {
        (context.appContext as Application).unregisterActivityLifecycleCallbacks(this)
        setCallback(null)
    }

    fun play(pauseTag: String? = null, forcePlay: Boolean = false) {
        VMTPlayerLogger.i(TAG, "请求播放：pauseTag = $pauseTag, forcePlay = $forcePlay")
        // With forcePlay true the Boolean constructor is used and pauseTag is dropped; otherwise
        // only the tag is passed.
        val event = if (forcePlay) {
            RequestPlayEvent(forcePlay)
        } else {
            RequestPlayEvent(pauseTag)
        }
        postEvent(event)
    }

    fun pause(pauseTag: String? = null) {
        VMTPlayerLogger.i(TAG, "请求暂停：pauseTag = $pauseTag")
        val event = RequestPauseEvent(pauseTag)
        postEvent(event)
    }

    // 强制全屏
    fun forceFullScreen() {
        postEvent(RequestFullScreenEvent())
    }

    fun loadVideo(videoInfo: VideoInfoBuilder) {
        // Stored before posting so a later reopen works from exactly the info that was loaded.
        mVideoInfo = videoInfo.build()
        mVideoInfo?.let { info ->
            VMTPlayerLogger.i(TAG, "请求加载视频：url = ${info.vid}, autoplay = ${info.isAutoPlay}")
            postEvent(RequestLoadVideoEvent(info))
        }
    }

    /**
     * 重新打开上次加载的视频
     */
    fun reopen(
        isAutoPlay: Boolean,
        skipIntroDuration: Long,
        playType: Int,
    ) {
        if (mVideoInfo != null) {
            mVideoInfo?.apply {
                // A negative skipIntroDuration means resume where playback is now, measured
                // without HLS ads, e.g. -1 while at 30 s reloads near 30 s; zero or positive
                // values are used directly as the start offset.
                appointedSkipStartMs = if (skipIntroDuration < 0) {
                    VMTPlayerInfoUtils.getCurrentPositionWithoutHLSAd(playerInfo)
                } else {
                    skipIntroDuration
                }
                this.isAutoPlay = isAutoPlay
                // Copies the definition currently in use into the info so reopening does not fall
                // back to the one first requested.
                playerInfo.definition?.let {
                    this.definition = it.get()
                }
                // -1 leaves the asset's existing playType unchanged.
                if (playType != -1) {
                    this.vmtAsset.playType = playType
                }
            }?.let {
                postEvent(RequestLoadVideoEvent(it))
            }
        } else {
            VMTPlayerLogger.i(TAG, "无法重新open视频，因为还没有调用过loadvideo()")
        }
    }

    /**
     * Each lifecycle handler ignores activities other than the plugin's own, since the callbacks
     * are application-wide.
     */
    override fun onActivityPaused(activity: Activity) {
        if (activity == context.activityContext) {
            onPagePause()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity == context.activityContext) {
            onPageResume()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity == context.activityContext) {
            onPageStart()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity == context.activityContext) {
            onPageStop()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    fun onPagePause() {
        VMTPlayerLogger.i(TAG, "播放页面 Pause")
        postEvent(QMTOnPagePauseEvent())
        // In picture-in-picture or background play the heartbeat keeps running, since playback may
        // continue off the visible page; otherwise it is stopped. onPageResume restarts it
        // unconditionally.
        if (!QMTUtils.isPIP(context.activityContext) && !PageUtils.isBackgroundPlay(context.activityContext)) {
            postEvent(RequestStopHeartbeatEvent())
        }
    }

    override fun onPlayerStateChanged(state: VMTPlayerState?) {
        mCallbackListenerMgr.notifyObservers {
            it.onPlayerStateChanged(state)
        }
    }

    fun onPageResume() {
        VMTPlayerLogger.i(TAG, "播放页面 Resume")
        postEvent(QMTOnPageResumeEvent())
        postEvent(RequestStartHeartbeatEvent())
    }

    fun onPageStart() {
        VMTPlayerLogger.i(TAG, "播放页面 Start")
        postEvent(QMTOnPageStartEvent())
    }

    fun onPageStop() {
        VMTPlayerLogger.i(TAG, "播放页面 Stop")
        postEvent(QMTOnPageStopEvent())
    }

    fun registerCallback(callback: PlayerCallback) {
        mCallbackListenerMgr.add(callback)
    }

    fun unregisterCallback(callback: PlayerCallback) {
        mCallbackListenerMgr.remove(callback)
    }

    /**
     * 只是发送back事件。
     */
    fun handleBackPressed(remedialTask: Runnable) {
        postEvent(RequestBackClickEvent().setRemedialTask(remedialTask))
    }

    fun onVideoPrepared() {
        mPanoListener?.onPlayPrepared()
        // Consumes the request left by setPlay: play is posted with default arguments, then the
        // flag is cleared so later prepares do not trigger play again.
        if (mPlay) {
            play()
            mPlay = false
        }
    }

    fun onVideoCompletion() {
        mPanoListener?.onPlayReachEnd()
    }

    override fun onError(errorInfo: ErrorInfo?) {
        mCallbackListenerMgr.notifyObservers {
            it.onError(errorInfo)
        }
    }

    fun onVideoError(errorInfo: ErrorInfo?) {
        // Matches by substring on the full error code, checking the branches in the order listed,
        // so the first match wins. A null errorInfo, a null code or an unmatched code all fall
        // through to DEMUXER_ERROR. Each error also reaches the pano listener only if one is set.
        when {
            errorInfo?.fullErrorCode?.contains("1210") == true ->
                mPanoListener?.onPlayError(PanoPlayerUtils.PanoPlayerErrorCode.DECODER_AUDIO_NOT_SUPPORT)
            errorInfo?.fullErrorCode?.contains("1211") == true ->
                mPanoListener?.onPlayError(PanoPlayerUtils.PanoPlayerErrorCode.DECODER_AUDIO_STREAM)
            errorInfo?.fullErrorCode?.contains("1220") == true ->
                mPanoListener?.onPlayError(PanoPlayerUtils.PanoPlayerErrorCode.DECODER_VIDEO_NOT_SUPPORT)
            errorInfo?.fullErrorCode?.contains("1221") == true ->
                mPanoListener?.onPlayError(PanoPlayerUtils.PanoPlayerErrorCode.DECODER_VIDEO_STREAM)
            errorInfo?.fullErrorCode?.contains("1100") == true
                    || errorInfo?.fullErrorCode?.contains("1101") == true
                    || errorInfo?.fullErrorCode?.contains("1102") == true
                    || errorInfo?.fullErrorCode?.contains("1103") == true ->
                mPanoListener?.onPlayError(PanoPlayerUtils.PanoPlayerErrorCode.DEMUXER_ERROR)
            errorInfo?.fullErrorCode?.contains("1300") == true ->
                mPanoListener?.onPlayError(PanoPlayerUtils.PanoPlayerErrorCode.RENDERER_ERROR)
            errorInfo?.fullErrorCode?.contains("4000") == true ->
                mPanoListener?.onPlayError(PanoPlayerUtils.PanoPlayerErrorCode.DOWNLOAD_PROXY)
            else ->
                mPanoListener?.onPlayError(PanoPlayerUtils.PanoPlayerErrorCode.DEMUXER_ERROR)
        }
    }

    fun onVolumeKeyPress(volumeUp: Boolean): Boolean {
        // The key is handled only when an activity exists, the plugin is installed and playerInfo
        // is non-null and not a preload; a null playerInfo gives null == false, which is false.
        // Returning true tells the caller the key press was consumed.
        if (context.activityContext != null && isInstalled && context.playerInfo?.isPreload == false) {
            postEvent(RequestQMTPhysicalVolumeEvent(volumeUp))
            return true
        }
        return false
    }

    fun onSwitchDefinitionSuccess() {
        // Always reports 0 as the program index to the pano listener.
        mPanoListener?.onSwitchProgramCompleted(0)
    }

    fun onScreenModeChanged(event: OnQMTScreenModeChangedEvent) {
        mCallbackListenerMgr.notifyObservers {
            it.onScreenModeChanged(event.isSmallScreen)
        }
    }

    fun setPlay(play: Boolean) {
        // The proxy is enabled on every call and turned off only when the current vid contains
        // "flv", so the setting follows the latest setPlay call. A null vid leaves it enabled.
        TPPlayerMgr.setProxyEnable(true)
        playerInfo?.currentVideoInfo?.vmtAsset?.vid?.apply {
            if (contains("flv")) {
                // flv格式时关闭proxy
                TPPlayerMgr.setProxyEnable(false)
            }
        }
        mPlay = play
    }

    fun setLoopPlay(loop: Boolean) {
        // The loop flag is encoded as 1 or 0; the other two arguments are always 0.
        postEvent(RequestSetLoopbackEvent(if (loop) 1 else 0, 0, 0))
    }

    fun setPanoListener(listener: IPanoEventListener) {
        mPanoListener = listener
    }

    fun onVideoCaptured(bitmap: Bitmap) {
        mPanoListener?.onVideoCaptured(bitmap)
    }

    fun onScaleChanged(scale: Float) {
        mPanoListener?.onVideoScaleChanged(scale)
        // Only a scale strictly between 0.1 and 1 counts as zoomed: 0.5 reports true, while 0.1,
        // 1.0 or 2.0 report false. The raw scale is always forwarded first.
        if (scale > 0.1 && scale < 1) {
            mPanoListener?.onVideoZoomed(true)
        } else {
            mPanoListener?.onVideoZoomed(false)
        }
    }

    fun stretch() {
        postEvent(RequestStretchModeEvent(2))
    }

    /**
     * Returns the live observer list rather than a copy, so changes made by the caller affect who
     * is notified.
     */
    fun getPlayerCallbackMgr(): ObserverList<PlayerCallback> = mCallbackListenerMgr

    companion object {
        private const val TAG = "SVP_PagePlugin"
    }
}
