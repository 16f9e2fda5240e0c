/*
 * Shows the VSMPlayer singleton's video inside a FrameLayout supplied by the caller, as a
 * BaseVideoManager. start records the url and container and initializes the player once. It then
 * calls startVSM, which attaches the render view, registers the observer and starts playback;
 * stopVSM undoes those steps. A non-null mRenderView marks playback as attached: startVSM does
 * nothing while it is set, and the stop paths run only when it is set. onPause detaches but keeps
 * mUrl so onResume can restart the same stream, while releaseAllVideos clears both the url and the
 * container.
 */
package com.ixnevex.fc.component.player

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ixnevex.fc.component.player.pojo.ProgramInfo
import com.midelix.vsmplayer.VSMPlayer

/**
 * The private constructor means instance is the only way in; it is created on first access under a
 * lock.
 */
class VSMPlayerManager private constructor() : BaseVideoManager() {
     companion object {
        @JvmStatic
        val instance: VSMPlayerManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { VSMPlayerManager() }
    }
    private var mContainer: ViewGroup? = null
    private var mRenderView: View? = null
    private var mUrl: String? = null
    private var mInitVSM = false

    override fun start(context: Context, url: String?, container: FrameLayout) {
        // A null url is ignored, leaving any current playback and state unchanged.
        url ?: return
        // A different url or a different container object forces a full stop first, because
        // startVSM returns early while a render view is attached; the same url and container keep
        // current playback running.
        if (mRenderView != null && (url != mUrl || container !== mContainer)) {
            stopVSM()
        }
        mContainer = container
        // Init runs at most once per manager and is given the application context rather than the
        // caller's context.
        if (!mInitVSM) {
            VSMPlayer.getInstance().init(context.applicationContext, "")
            mInitVSM = true
        }
        mUrl = url
        startVSM(url)
    }

    override fun loop(context: Context, url: String?, container: FrameLayout) {
        start(context, url, container)
    }

    override fun onResume() {
        super.onResume()
        // Restarts only if a url survived onPause; after releaseAllVideos mUrl is null and nothing
        // happens.
        mUrl?.let {
            startVSM(it)
        }
    }

    override fun onPause() {
        super.onPause()
        if (mRenderView != null) {
            stopVSM()
        }
    }

    override fun releaseAllVideos() {
        super.releaseAllVideos()
        if (mRenderView != null) {
            stopVSM()
        }
        mUrl = null
        mContainer = null
    }

    override fun release(container: FrameLayout) {
        releaseAllVideos()
    }

    private fun stopVSM() {
        VSMPlayer.getInstance().stopPlay()
        // Views are removed before the render view is disposed, and mRenderView is cleared so the
        // next startVSM attaches a fresh one.
        mContainer?.removeAllViews()
        VSMPlayer.getInstance().disposeRenderView()
        mRenderView = null
        VSMPlayer.getInstance().SetObserver(null)
    }

    private fun startVSM(url: String) {
        // A render view already attached means playback is running
        if (mRenderView != null) {
            return
        }
        // With no container, as after release, nothing is attached and playback does not start.
        mContainer?.let {
            it.removeAllViews()
            mRenderView = VSMPlayer.getInstance().renderView
            mRenderView!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
            it.addView(mRenderView)
            // The observer is registered before startPlay so OnPlayStarted for this playback
            // reaches it.
            VSMPlayer.getInstance().SetObserver(mObserver)
            VSMPlayer.getInstance().startPlay(url)
        }
    }

    /**
     * Returns null while no render view is attached.
     */
    fun getThumbList(): List<String>? {
        return if (mRenderView != null) {
            VSMPlayer.getInstance().thumbList
        } else null
    }

    fun switchSubSteam(position: Int) {
        // Position -1 is ignored, and switching is skipped when no render view is attached.
        if (position != -1 && mRenderView != null) {
            VSMPlayer.getInstance().switchSubSteam(position)
        }
    }

    /**
     * Only OnPlayStarted is acted on, by calling onPrepared(false); connecting, failure and idle
     * callbacks are ignored.
     */
    private val mObserver = object : VSMPlayer.VSMPlayerObserver {
        override fun OnConnecting(sessionId: Long, flag: Boolean) {}

        override fun OnPlayStarted(sessionId: Long, info: String?) {
            onPrepared(false)
        }

        override fun OnFailed(sessionId: Long, code: Long) {}
        override fun OnIdle(sessionId: Long) {}
    }

    override fun isPlaying(): Boolean {
        return VSMPlayer.getInstance().state == VSMPlayer.VSMPlayerState.VS_MPLAYER_PLAYING
    }

    override fun isPaused(): Boolean {
        return VSMPlayer.getInstance().state == VSMPlayer.VSMPlayerState.VS_MPLAYER_IDLE
    }

    override fun getCurrentPositionMs(): Long {
        return 0
    }

    override fun getDuration(): Long {
        return 0
    }

    override fun getCachePositionMs(): Long {
        return 0
    }

    override fun getProgramInfoList(): java.util.ArrayList<ProgramInfo> {
        return ArrayList()
    }

    override fun getCurrentProgramId(): Long {
        return 0
    }

    override fun getCurrentProgramIndex(): Long {
        return 0
    }

    override fun seekTo(positionMs: Long) {

    }

    override fun getAudioStreamType(): Int {
        return 0
    }

    override fun preloadUrl(url: String?) {

    }
}
