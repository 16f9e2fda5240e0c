/*
 * An abstract player view that inflates a subclass layout into itself, tracks a numeric playback
 * state and acts as the media listener of a shared video manager. setUp stores the URL, resets the
 * state to 0 and lets subclasses preload. startPlayLogic first sends onCompletion to whichever
 * listener the manager currently holds; it then either releases and shows a network dialog when
 * Wi-Fi is absent, or registers this view and calls startPlay. Manager callbacks map onto state
 * codes through setStateAndUi. The listener slot is cleared on completion unless a looping
 * auto-completion restarts playback.
 */
package com.ixnevex.fc.component.player.video.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.ixnevex.fc.component.player.BaseVideoManager
import com.ixnevex.fc.component.player.R
import com.ixnevex.fc.component.player.TIMVideoManager
import com.ixnevex.fc.component.player.listener.IMediaPlayerListener
import com.ixnevex.fc.component.player.util.CommonUtil

/**
 * Description: 视频播放
 */
abstract class TIMVideoStateView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TIMRenderView(context, attrs, defStyleAttr), IMediaPlayerListener {
    /**
     * 是否循环播放
     */
    protected var mLooping: Boolean = false
    /**
     * 播放url
     */
    private var mOriginUrl: String? = null
    /**
     * 当前播放状态（0 普通, 1 准备中, 2 播放中, 5 暂停, 6 自动完成）
     */
    protected var mCurrentState = -1
    /**
     * 单次点击播放的时间戳
     */
    protected var mPlayPosition = -22
    /**
     * 当前播放标识
     */
    protected var mPlayTag = ""

    init {
        // Runs while the object is still being constructed, so subclass overrides of initView and
        // getLayoutId execute before the subclass's own property initializers have run.
        initVideoView(context)
    }

    private fun initVideoView(context: Context) {
        initView(context)
    }

    open fun initView(context: Context) {
        // Inflating with this as root attaches the layout's children directly to this view; the
        // layout must contain surface_container, which becomes the inherited render container.
        View.inflate(context, getLayoutId(), this)
        /*内部view*/
        val surfaceContainer = findViewById<FrameLayout>(R.id.surface_container)
        mRenderViewContainer = surfaceContainer
    }

    abstract fun getLayoutId(): Int

    fun setUp(url: String?) {
        mOriginUrl = url
        // mCurrentState is set here directly; every other transition goes only through
        // setStateAndUi.
        mCurrentState = 0
        setStateAndUi(0)
        // A null URL still resets the state to 0 but skips preloading.
        url?.let {
            preLoadUrl(it)
        }
    }

    /**
     * 当前是否正在播放
     */
    fun isPlaying() = mCurrentState == 2

    /**
     * 播放时候调用，循环播放
     */
    protected abstract fun loopPlay()
    protected open fun preLoadUrl(url: String) {
    }

    fun setLoop(loop: Boolean) {
        this.mLooping = loop
    }

    /**开始播放二次确认.*/
    fun startPlayLogic() {
        // 停止其他视频
        getVideoManger().listener()?.onCompletion()
        // Any non-Wi-Fi connection releases this view and shows the dialog instead of playing.
        if (!CommonUtil.isWifiConnected(context.applicationContext)) {
            release()
            showNetworkDialog()
        } else {
            startPlayInner()
        }
    }

    @Deprecated("use release")
    abstract protected fun releaseVideos()

    protected fun startPlayInner() {
        // The listener is registered before startPlay so that callbacks raised during startup
        // reach this view.
        getVideoManger().setListener(this)
        setStateAndUi(1)
        startPlay()
    }

    protected abstract fun showNetworkDialog()

    /**
     * 真正开始播放
     */
    protected abstract fun startPlay()

    /**
     * Same hand-over as startPlayLogic, but with no Wi-Fi check, and it restarts through loopPlay
     * instead of startPlay.
     */
    fun rePlayLogic() {
        getVideoManger().listener()?.onCompletion()
        getVideoManger().setListener(this)
        setStateAndUi(1)
        loopPlay()
    }


    /**
     * 返回单例的videoManager
     */
    protected open fun getVideoManger(): BaseVideoManager {
        return TIMVideoManager.getInstance()
    }

    protected open fun isCurrentMediaListener(): Boolean {
        // Identity comparison: true only when this exact view instance is the manager's listener.
        return getVideoManger().listener() != null && getVideoManger().listener() === this
    }


    override fun onPrepared(isSeek: Boolean) {
        setStateAndUi(2)
        // Publishes this view's tag and position to the manager once playback is prepared.
        getVideoManger().setPlayTag(mPlayTag)
        getVideoManger().setPlayPosition(mPlayPosition)
    }

    override fun onAutoCompletion() {
        setStateAndUi(6)
        completion(true)
    }

    override fun onCompletion() {
        setStateAndUi(0)
        completion(false)
    }

    private fun completion(autoCompletion: Boolean) {
        // Only an automatic completion can loop; onCompletion passes false, so a looping view
        // still drops the listener.
        if (autoCompletion && mLooping) {
            loopPlay()
        } else {
            getVideoManger().setListener(null)
        }
    }

    override fun onVideoPause() {
        setStateAndUi(5)
    }

    override fun onVideoResume() {
        onVideoResume(true)
    }

    override fun onVideoResume(seek: Boolean) {
        // The seek flag is ignored; both resume paths return to state 2.
        setStateAndUi(2)
    }

    override fun onVideoScaleChanged(scale: Float) {}

    override fun onSwitchProgramStart() {
        Toast.makeText(context, "切换中...", Toast.LENGTH_SHORT).show()
    }

    override fun onSwitchProgramCompleted() {
        Toast.makeText(context, "切换完成", Toast.LENGTH_SHORT).show()
    }

    /**
     * isPlaying reads mCurrentState, so implementations must store the state passed here for it to
     * stay correct.
     */
    protected abstract fun setStateAndUi(state: Int)

    abstract fun release()

    fun getPlayPosition(): Int {
        return mPlayPosition
    }

    fun setPlayPosition(position: Int) {
        this.mPlayPosition = position
    }

    fun getPlayTag(): String {
        return mPlayTag
    }

    /**
     * 更新播放标识
     */
    fun setPlayTag(playTag: String) {
        this.mPlayTag = playTag
    }

    fun getPlayUrl(): String? {
        return mOriginUrl
    }
}
