/*
 * A single shared manager that plays content through IVPlayer. Each start tears down the previous
 * player view, adds a new IVPlayer filling the container and loads the url with loadIVideoPid. All
 * player callbacks arrive at one WrapIVPlayerListener, which forwards them to the
 * InnerIVPlayerListener registered by the latest start. The inner listener turns the string states
 * into base-class events: "readied" starts playback and schedules the delayed prepared callback,
 * "ended" reports completion, and a view click goes to onOutSingleTapConfirmed. Release
 * unregisters the inner listener, then removes and releases the player; the program, cache and
 * index queries return fixed empty or zero values.
 */
package com.ixnevex.fc.component.player

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.renvatro.comment.model.EventCallback
import com.renvatro.ivplayer.IVPlayer
import com.renvatro.ivplayer.IVPlayerListener
import com.ixnevex.fc.component.player.pojo.ProgramInfo

import java.util.ArrayList

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class IvPlayerManager private constructor() : BaseVideoManager() {
    companion object {
        /**
         * SYNCHRONIZED lazy creates exactly one instance on first access, even when threads race
         * for it.
         */
        @JvmStatic
        val instance: IvPlayerManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IvPlayerManager() }
    }

    /**
     * IVPlayer实例
     */
    private var mIVPlayer: IVPlayer? = null

    /**
     * 将IVPlayerListener包装一下，以便重复应用时共用一个IVPlayerListener实例
     */
    private val mWrapIVPlayerListener by lazy {
        // One wrapper lives as long as the manager; only the listener it forwards to changes with
        // each start.
        WrapIVPlayerListener()
    }

    /**
     * The old player is detached and released before the null check, so start(null) leaves no
     * player at all.
     */
    override fun start(context: Context, url: String?, container: FrameLayout) {
        // 每次播放都重新创建一个新IVPlayer实例
        mIVPlayer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        mIVPlayer?.release()
        mIVPlayer = null
        if (url == null) {
            return
        }

        val ivPlayer = IVPlayer(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER }
        }
        // The view is attached to the container before loading begins.
        container.addView(ivPlayer)
        mIVPlayer = ivPlayer
        // Replaces the inner listener from the previous start, so its stale callbacks are no
        // longer forwarded.
        mWrapIVPlayerListener.registerListener(InnerIVPlayerListener())
        ivPlayer.loadIVideoPid(url, mWrapIVPlayerListener)
    }

    override fun loop(context: Context, url: String?, container: FrameLayout) {
        // Looping is just a fresh start with the same url.
        start(context, url, container)
    }

    override fun onResume() {
        super.onResume()
        // super.onResume tells the listener first; play() is then called only if the player is
        // still paused.
        if (isPaused()) {
            mIVPlayer?.play()
        }
    }

    override fun onPause() {
        super.onPause()
        // super.onPause notifies the listener unconditionally, but pause() is only called while
        // playing.
        if (isPlaying()) {
            mIVPlayer?.pause()
        }
    }

    override fun releaseAllVideos() {
        super.releaseAllVideos()
        // Unregistered first, so any callbacks the wrapper gets during or after the release are
        // dropped.
        mWrapIVPlayerListener.unregisterListener()
        mIVPlayer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        mIVPlayer?.release()
        mIVPlayer = null
    }

    override fun release(container: FrameLayout) {
        releaseAllVideos()
    }

    override fun isPlaying() = mIVPlayer?.isPlaying() == true

    /**
     * Paused is judged only by the status string "paused".
     */
    override fun isPaused() = mIVPlayer?.getStatus() == "paused"

    /**
     * Returns 0 when there is no player.
     */
    override fun getCurrentPositionMs(): Long = mIVPlayer?.getCurrentPosition() ?: 0

    override fun getCachePositionMs(): Long {
        return 0
    }

    override fun getDuration(): Long = mIVPlayer?.getDuration() ?: 0

    override fun getProgramInfoList(): ArrayList<ProgramInfo> {
        return ArrayList()
    }

    override fun getCurrentProgramId(): Long {
        return 0
    }

    override fun getCurrentProgramIndex(): Long {
        return 0
    }

    /**
     * @deprecated 暂不支持缓存
     */
    override fun preloadUrl(url: String?) {

    }

    override fun seekTo(positionMs: Long) {
        mIVPlayer?.seekTo(positionMs)
    }

    /**
     * An inner class, so it can call play, onPreparedDelay and the other base-class methods on the
     * manager.
     */
    private inner class InnerIVPlayerListener : IVPlayerListener {
        override fun onStateChanged(state: String?) {
            when (state) {
                "buffering" -> {
                }
                "idle" -> {
                }
                "readied" -> {
                    // 准备就绪，立刻播放
                    mIVPlayer?.play()
                    // 准备完成后延迟回调准备完毕
                    onPreparedDelay()
                }
                "playing" -> {
                }
                "paused" -> {
                }
                "ended" -> {
                    // Cancels any pending delayed prepared callback and reports onAutoCompletion.
                    onCompletion()
                }
                "error" -> {

                }
                else -> {

                }
            }
        }

        override fun onViewClick(info: String?) {
            // Any click on the player view is reported as a single tap outside the controls.
            onOutSingleTapConfirmed()
        }

        override fun onCustomNotify(message: String?) {
        }

        override fun onError(errorType: String?) {
        }

        override fun onEventCallback(eventCallback: EventCallback?) {
        }

    }

    /**
     * Forwards each callback to the registered listener and drops it while none is registered.
     */
    internal class WrapIVPlayerListener : IVPlayerListener {
        private var mListener: IVPlayerListener? = null

        fun registerListener(listener: IVPlayerListener) {
            mListener = listener
        }

        fun unregisterListener() {
            mListener = null
        }

        override fun onStateChanged(state: String?) {
            mListener?.onStateChanged(state)
        }

        override fun onViewClick(info: String?) {
            mListener?.onViewClick(info)
        }

        override fun onEventCallback(eventCallback: EventCallback?) {
            mListener?.onEventCallback(eventCallback)
        }

        override fun onError(errorType: String?) {
            mListener?.onError(errorType)
        }

        override fun onCustomNotify(message: String?) {
            mListener?.onCustomNotify(message)
        }
    }
}
