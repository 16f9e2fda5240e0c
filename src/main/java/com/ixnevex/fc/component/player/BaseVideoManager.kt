/*
 * Base class for player managers: it holds the playback settings and forwards playback events to
 * one IMediaPlayerListener, while subclasses drive the actual engine through start, loop, release,
 * seekTo and the state queries. The listener is held only through a weak reference, so the caller
 * must keep its own strong reference or every callback is silently dropped. The prepared
 * notification has two paths: onPrepared reports at once, while onPreparedDelay posts a task on
 * the main thread, and onCompletion and releaseAllVideos cancel that task. togglePlay and onResume
 * rely on the subclass's isPlaying and isPaused, so those must reflect the engine's real state.
 */
package com.ixnevex.fc.component.player

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout

import androidx.annotation.IntDef

import com.ixnevex.fc.component.player.listener.IControlBridge
import com.ixnevex.fc.component.player.listener.IMediaPlayerListener
import com.ixnevex.fc.component.player.listener.OnGotChildUrlListener
import com.ixnevex.fc.component.player.listener.OnVideoCapturedListener
import com.ixnevex.fc.component.player.pojo.ProgramInfo

import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

abstract class BaseVideoManager {
    /**
     * Values allowed for mScaleModel, checked at compile time through the ScaleModel IntDef below.
     */
    companion object {
        /**
         * 按比例显示
         */
        const val PLAYER_SCALE_ORIGINAL_RATIO = 0
        /**
         * 初始化为全屏播放，然后整个屏幕无限放大
         */
        const val PLAYER_SCALE_BOTH_FULLSCREEN = 1
        /**
         * 初始化为全屏播放，原始比例下无限放大
         */
        const val PLAYER_SCALE_ORIGINAL_FULLSCREEN = 2
    }

    // 视频播放器的状态监听者
    private var mMediaPlayerListener: WeakReference<IMediaPlayerListener>? = null
    /**
     * Only written by setScaleModel; kept protected for subclasses to read.
     */
    @ScaleModel
    protected var mScaleModel = PLAYER_SCALE_ORIGINAL_RATIO
    protected var mAutoZoomDownEnabled = false // 默认关闭自动回弹

    /**
     * Read by onPreparedDelay, so with the default the prepared callback fires 200 ms after the
     * post.
     */
    protected var mTimeDelayPrepared: Long = 200 // 延迟回调准备完毕的时间（毫秒）

    // 当前播放的位置和tag
    private var mPlayPosition = -22
    private var mPlayTag: String? = ""

    private var mCheckShowWifi = true // 显示wifi提示

    protected var mVideoDragging = true// 默认允许拖拽视频
    protected var mVideoScaling = true// 默认允许缩放视频
    protected var mMaxZoomRate = 2.0f// 默认视频最大放大为原始比例的2倍
    /**
     * Bound to the main looper, so the delayed prepared task runs on the main thread whatever
     * thread posted it.
     */
    protected val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * 延迟回调准备完毕的任务
     */
    private val mDelayPreparedTask = Runnable {
        // The listener is looked up when the task runs, not when it is posted; the delayed path
        // always reports isSeek as false.
        listener()?.onPrepared(false)
    }

    /**
     * 移除延迟准备完毕的任务
     */
    protected fun removeDelayPreparedTask() {
        // Cancels only a task that is still pending; one already running is not affected.
        mMainHandler.removeCallbacks(mDelayPreparedTask)
    }

    /**
     * 缩放等级改变
     * 仅当原始比例展示（[PLAYER_SCALE_ORIGINAL_RATIO]）的时候回调该方法
     */
    internal fun onScaleChanged(scale: Float) {
        // The checks drop infinities, zero, negatives and NaN (NaN > 0 is false). For example, 0f
        // is dropped and 1.5f is forwarded.
        if (scale != Float.NEGATIVE_INFINITY && scale != Float.POSITIVE_INFINITY && scale > 0) {
            Log.d("BaseVideoManager", "onScaleChanged $scale")
            listener()?.onVideoScaleChanged(scale)
        }
    }

    /**
     * Reaches the listener only if it also implements IControlBridge; otherwise nothing happens.
     */
    internal fun onOutSingleTapConfirmed() {
        (listener() as? IControlBridge)?.onOutSingleTapConfirmed()
    }

    /**
     * 准备完毕，可以开始播放
     * 手动调用准备
     * 【seekTo的时候需要调用】
     */
    internal fun onPrepared(isSeek: Boolean) {
        listener()?.onPrepared(isSeek)
    }

    /**
     * 延迟准备完毕，可以开始播放
     */
    internal fun onPreparedDelay() {
        // Cancelling first makes repeated calls restart the timer. Calls at 0 ms and 150 ms give a
        // single callback at 350 ms with the default delay.
        removeDelayPreparedTask()
        mMainHandler.postDelayed(mDelayPreparedTask, mTimeDelayPrepared)
    }

    /**
     * 播放结束
     */
    internal fun onCompletion() {
        // Cancels a pending prepared callback so it cannot arrive after completion has been
        // reported.
        removeDelayPreparedTask()
        listener()?.onAutoCompletion()
    }

    /**
     * 恢复播放
     */
    open fun onResume() {
        // The listener is notified only when the subclass reports paused; a stopped or released
        // player gives no resume event.
        if (isPaused()) {
            listener()?.onVideoResume()
        }
    }

    /**
     * 暂停播放
     */
    open fun onPause() {
        // The listener is notified whatever the current state.
        listener()?.onVideoPause()
    }


    /**
     * 释放播放器
     */
    open fun releaseAllVideos() {
        // Reports onCompletion, not onAutoCompletion, so the listener can tell a release apart
        // from a natural end; then any pending prepared task is dropped.
        listener()?.onCompletion()
        mMainHandler.removeCallbacks(mDelayPreparedTask)
    }

    /**
     * 切换播放状态 播放->暂停或暂停&播放
     */
    fun togglePlay() {
        // When the player is neither playing nor paused, for example before preparation, nothing
        // happens.
        if (isPlaying()) {
            onPause()
        } else if (isPaused()) {
            onResume()
        }
    }

    /**
     * 处理返回键
     */
    fun handleBackPress(): Boolean {
        // Returns false when there is no listener or it is not an IControlBridge, which leaves the
        // back press to the caller.
        return (listener() as? IControlBridge)?.onKeyBack() ?: false
    }

    /**
     * 启用视频拖拽
     */
    fun enableVideoDragging(enable: Boolean) {
        mVideoDragging = enable
    }

    /**
     * 启用视频缩放
     */
    fun enableVideoScaling(enable: Boolean) {
        mVideoScaling = enable
    }

    fun enableAutoZoomDownEnabled(enable: Boolean) {
        mAutoZoomDownEnabled = enable
    }

    /**
     * 设置（视频）最大缩放倍率
     */
    fun setMaxZoomRate(zoomRate: Float) {
        // Stored without any range check.
        mMaxZoomRate = zoomRate
        Log.d("BaseVideoManager", "MaxZoomRate $mMaxZoomRate")
    }

    /**
     * 选择频道
     */
    open fun selectProgram(programId: Long) {
        // The base version only tells the listener that a switch is starting.
        listener()?.onSwitchProgramStart()
    }

    /**
     * 播放指定地址的视频
     */
    abstract fun start(context: Context, url: String?, container: FrameLayout)

    /**
     * 循环播放
     */
    abstract fun loop(context: Context, url: String?, container: FrameLayout)

    /**
     * 释放播放器对象
     */
    internal abstract fun release(container: FrameLayout)

    /**
     * 跳转
     */
    abstract fun seekTo(positionMs: Long)

    /**
     * 是否播放中
     */
    abstract fun isPlaying(): Boolean

    /**
     * 是否暂停中
     */
    abstract fun isPaused(): Boolean

    /**
     * 当前进度
     */
    abstract fun getCurrentPositionMs(): Long

    /**
     * 获取缓存进度
     */
    abstract fun getCachePositionMs(): Long

    /**
     * 获取视频总时长
     */
    abstract fun getDuration(): Long

    /**
     * 频道列表
     */
    abstract fun getProgramInfoList(): ArrayList<ProgramInfo>

    /**
     * 预加载视频
     */
    @Deprecated("弃用")
    abstract fun preloadUrl(url: String?)

    /**
     * 获取当前播放频道ID
     */
    abstract fun getCurrentProgramId(): Long

    /**
     * @deprecated use [getCurrentProgramId]
     * 获取当前播放频道ID
     */
    @Deprecated("use getCurrentProgramId")
    abstract fun getCurrentProgramIndex(): Long

    /**
     * 开启VR模式
     */
    open fun enableVrMode(enable: Boolean) {}

    /**
     * 是否VR模式
     */
    open fun isVrModel(): Boolean = false

    /**
     * 预加载视频
     */
    open fun preLoadUrl(context: Context, url: String, container: FrameLayout) {}

    /**
     * 删除预加载视频的缓存。
     */
    open fun deleteAllPreload() {}

    /**
     * 视频帧截取
     */
    open fun capture(listener: OnVideoCapturedListener) {
    }

    /**
     * 获取子视频链接并播放
     */
    open fun callChildUrl(url: String, listener: OnGotChildUrlListener) {
    }

    /**
     * 获取播放SDK需要的音频类型
     */
    open fun getAudioStreamType(): Int = AudioManager.STREAM_MUSIC

    /**
     * A weak reference does not keep the listener alive; passing null clears it.
     */
    internal fun setListener(listener: IMediaPlayerListener?) {
        if (listener == null) {
            mMediaPlayerListener = null
        } else {
            mMediaPlayerListener = WeakReference(listener)
        }
    }

    // 获取视频播放器的状态监听者
    internal fun listener(): IMediaPlayerListener? {
        // Null if no listener was set, it was cleared, or it has been garbage collected.
        return mMediaPlayerListener?.get()
    }

    // 设置当前的播放位置
    internal fun setPlayPosition(position: Int) {
        mPlayPosition = position
    }

    /**
     * 设置缩放模式
     */
    fun setScaleModel(@ScaleModel mode: Int) {
        mScaleModel = mode
    }

    fun getPlayPosition(): Int {
        return mPlayPosition
    }

    /**
     * Returns the flag from enableCheckWifi, which is true by default.
     */
    fun isCheckShowWifi(context: Context): Boolean {
        return mCheckShowWifi
    }

    fun enableCheckWifi(enable: Boolean) {
        mCheckShowWifi = enable
    }

    // 设置当前的tag
    internal fun setPlayTag(tag: String?) {
        mPlayTag = tag
    }

    fun getPlayTag(): String? {
        return mPlayTag
    }

    /**
     * 缩放模式
     */
    @IntDef(PLAYER_SCALE_ORIGINAL_RATIO, PLAYER_SCALE_BOTH_FULLSCREEN, PLAYER_SCALE_ORIGINAL_FULLSCREEN)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ScaleModel

}
