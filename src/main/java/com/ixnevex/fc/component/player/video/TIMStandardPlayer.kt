/*
 * Standard player view built on TIMVideoPlayer that binds its start button, progress bars and top
 * and bottom containers, and forwards gestures on the render container to the outer-gesture
 * callbacks. Playback is delegated to the object from getVideoManger(), which startPlay configures
 * through initVideoMangerParameter before starting it with the play URL and render container.
 * Progress comes in through onProgressAndTimeChange and goes out through the SeekBar listener
 * methods, where mOnDragProgress keeps timer updates from moving the thumb during a drag.
 * showNetworkDialog gates startPlayInner on connectivity and a Wi-Fi check, and the changeUiTo
 * methods set widget visibility for each playback state.
 */
package com.ixnevex.fc.component.player.video

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.SeekBar

import com.ixnevex.fc.component.player.R
import com.ixnevex.fc.component.player.listener.OnGotChildUrlListener
import com.ixnevex.fc.component.player.listener.OnVideoCallback
import com.ixnevex.fc.component.player.util.CommonUtil
import com.ixnevex.fc.component.player.video.base.TIMVideoPlayer
import com.ixnevex.fc.component.player.view.ControlDialog
import com.ixnevex.fc.component.player.view.NetworkDialog
import com.ixnevex.fc.component.player.view.TimFrameLayout
import com.ixnevex.fc.component.player.view.WifiDialog

import tmsdk.common.KcSdkManager

/**
 * Acts as its own SeekBar listener; initView registers this instance on mProgressbar.
 */
open class TIMStandardPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TIMVideoPlayer(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener {

    protected var mStartButton: View? = null
    protected var mBottomProgressbar: ProgressBar? = null
    protected var mProgressbar: SeekBar? = null
    protected var mTopContainer: ViewGroup? = null
    protected var mBottomContainer: ViewGroup? = null
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while set, onProgressAndTimeChange
     * leaves mProgressbar untouched.
     */
    protected var mOnDragProgress = false

    /**
     * Each dialog is built lazily on first show and set back to null on dismiss, so the next show
     * creates a fresh instance.
     */
    protected var mBrightnessDialog: Dialog? = null
    protected var mVolumeDialog: Dialog? = null
    protected var mNetworkDialog: Dialog? = null

    override fun initView(context: Context) {
        super.initView(context)
        mStartButton = findViewById(R.id.start)
        mBottomProgressbar = findViewById(R.id.bottom_progressbar)
        mBottomContainer = findViewById(R.id.layout_bottom)
        mTopContainer = findViewById(R.id.layout_top)
        mProgressbar = findViewById(R.id.progressbar)


        (mRenderViewContainer as? TimFrameLayout)?.setOutOnGestureListener(object :
            GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onOutSingleTapConfirmed()
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                onOutDoubleTap()
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                onOutLongClick(e)
            }
        })
        (mRenderViewContainer as? TimFrameLayout)?.enableEdgeTouch = isEdgeTouchControl()
        mProgressbar?.setOnSeekBarChangeListener(this)
    }

    override fun onProgressAndTimeChange(
        progress: Int,
        secProgress: Int,
        currentTime: Long,
        totalTime: Long,
        isForUserTouch: Boolean
    ) {
        // The bottom progress bar always mirrors progress, but the seek bar takes it only for
        // timer ticks while no drag is in progress, so the thumb is not pulled away from the
        // user's finger.
        mBottomProgressbar?.progress = progress
        if (!mOnDragProgress && !isForUserTouch) {
            mProgressbar?.progress = progress
        }
        // A user scrub that lands before the end moves state 6 back to state 2.
        if (isForUserTouch && currentTime < totalTime) {
            if (mCurrentState == 6) {
                setStateAndUi(2)
            }
        }
    }

    override fun showBrightnessDialog(percent: Float) {
        if (mBrightnessDialog == null) {
            mBrightnessDialog = ControlDialog(context)
        }
        // Showing only when hidden means repeated calls during one gesture just update the
        // progress.
        if (mBrightnessDialog?.isShowing == false) {
            mBrightnessDialog?.show()
        }
        (mBrightnessDialog as? ControlDialog)?.setProgress((percent * 100).toInt())
    }


    override fun dismissBrightnessDialog() {
        mBrightnessDialog?.dismiss()
        mBrightnessDialog = null
    }

    override fun showVolumeDialog(volumePercent: Float) {
        if (mVolumeDialog == null) {
            mVolumeDialog = ControlDialog(context)
        }
        if (mVolumeDialog?.isShowing == false) {
            mVolumeDialog?.show()
        }
        (mVolumeDialog as? ControlDialog)?.run {
            setProgress((volumePercent * 100).toInt())
            // Zero or negative volume selects the mute icon; any positive fraction, even 0.01,
            // selects the normal volume icon.
            if (volumePercent > 0) {
                setIcon(R.drawable.player_ic_volume)
            } else {
                setIcon(R.drawable.player_ic_volume_mute)
            }
        }
    }

    override fun dismissVolumeDialog() {
        mVolumeDialog?.dismiss()
        mVolumeDialog = null
    }


    override fun getLayoutId(): Int {
        return R.layout.player_layout_standard_tim
    }


    /**
     *  播放
     */
    override fun startPlay() {
        // Manager settings are applied before start so the new playback uses them, and the
        // callback fires before start is requested.
        initVideoMangerParameter()
        mOnVideoCallback?.onStartPlay()
        //音视频管理
        getVideoManger().start(context, getPlayUrl(), mRenderViewContainer)
    }

    override fun loopPlay() {
        getVideoManger().loop(context, getPlayUrl(), mRenderViewContainer)
    }

    /**
     * Open so subclasses can change these defaults; startPlay calls it before every start.
     */
    protected open fun initVideoMangerParameter() {
        //设置默认视频比例模式（全铺，裁切，拉伸）
        getVideoManger().setScaleModel(0)
        //设置开启拖动功能
        getVideoManger().enableVideoDragging(true)
        //设置开启缩放功能
        getVideoManger().enableVideoScaling(true)
        //设置关闭自动回弹缩放（原始尺寸）
        getVideoManger().enableAutoZoomDownEnabled(false)
        //设置默认最大自动放大比例
        getVideoManger().setMaxZoomRate(2f)
    }

    /**
     * Delegates to release(), which hands mRenderViewContainer to the manager's release.
     */
    override fun releaseVideos() {
        release()
    }

    override fun release() {
        getVideoManger().release(mRenderViewContainer)
    }


    override fun showNetworkDialog() {
        // Any earlier network dialog is dismissed first so only one is on screen.
        mNetworkDialog?.dismiss()
        if (CommonUtil.isConnected(context.applicationContext)) {
            // With a connection, a kingcard result of 1 or isCheckShowWifi returning false starts
            // playback at once; otherwise a WifiDialog is shown.
            if (KcSdkManager.getInstance().getKingCardManager(context.applicationContext)
                    .getResult().kingcard == 1
            ) {
                startPlayInner()
            } else {
                if (getVideoManger().isCheckShowWifi(getContext())) {
                    // The first lambda turns off further Wi-Fi checks and then plays; the trailing
                    // lambda only shows the paused UI.
                    mNetworkDialog = WifiDialog(context, {
                        getVideoManger().enableCheckWifi(false)
                        startPlayInner()
                    }
                    ) {
                        changeUiToPauseShow()
                    }
                    mNetworkDialog?.show()
                } else {
                    startPlayInner()
                }
            }

        } else {
            // Without a connection playback is not started: the paused UI and a NetworkDialog are
            // shown instead.
            changeUiToPauseShow()
            mNetworkDialog = NetworkDialog(context)
            mNetworkDialog?.show()
        }
    }


    /**
     * 改变 UI
     */
    override fun changeUiToPreparingShow() {
        mStartButton?.visibility = View.GONE
    }

    override fun changeUiToPlayingShow() {
        // Playing hides the thumbnail, the start button and the bottom progress bar.
        mThumbImageViewLayout?.visibility = View.GONE
        mStartButton?.visibility = View.GONE
        mBottomProgressbar?.visibility = View.GONE
    }

    override fun changeUiToPauseShow() {
        mStartButton?.visibility = View.VISIBLE
        mStartButton?.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.player_start_button_show
            )
        )
    }

    override fun changeUiToPlayingBufferingShow() {

    }

    override fun onClickUiToggle(e: MotionEvent?) {
        // The top container follows the bottom one, so both flip together even if their visibility
        // had diverged.
        if (mBottomContainer?.visibility == View.VISIBLE) {
            mBottomContainer?.visibility = View.GONE
            mTopContainer?.visibility = View.GONE
        } else {
            mBottomContainer?.visibility = View.VISIBLE
            mTopContainer?.visibility = View.VISIBLE
        }
    }

    override fun changeUiToError() {

    }

    override fun changeUiToNormal() {
        // Normal state shows the thumbnail and resets the bottom progress to 0.
        mThumbImageViewLayout?.visibility = View.VISIBLE
        mStartButton?.visibility = View.GONE
        mBottomProgressbar?.visibility = View.GONE
        mBottomProgressbar?.progress = 0
    }

    override fun changeUiToCompleteShow() {
        // Completion shows the animated start button and thumbnail, and resets the bottom progress
        // to 0.
        mStartButton?.visibility = View.VISIBLE
        mStartButton?.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.player_start_button_show
            )
        )
        mThumbImageViewLayout?.visibility = View.VISIBLE
        mBottomProgressbar?.visibility = View.GONE
        mBottomProgressbar?.progress = 0
    }

    override fun hideAllWidget() {
        mBottomContainer?.visibility = View.GONE
        mTopContainer?.visibility = View.GONE
    }


    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user moves on the main seek bar are handled. Progress is a percentage of duration:
        // with duration 200000 and progress 25, current is 25 * 200000 / 100 = 50000. The dismiss
        // timer is cancelled so controls stay up while scrubbing, and passing fromUser as
        // isForUserTouch stops onProgressAndTimeChange from reassigning the seek bar.
        if (seekBar?.id == R.id.progressbar && fromUser) {
            cancelDismissControlViewTimer()
            val duration = getVideoManger().getDuration()
            val current = seekBar.progress * duration / 100
            onProgressAndTimeChange(
                progress,
                getSecProgress(),
                current,
                duration,
                fromUser
            )
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Stopping the progress timer and setting the drag flag keeps timer updates from moving
        // the thumb during the drag.
        if (seekBar?.id == R.id.progressbar) {
            cancelProgressTimer()
            mOnDragProgress = true
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Clears the drag flag, seeks to the thumb's percentage of duration (40 of 90000 gives
        // 36000), then restarts the dismiss timer cancelled in onProgressChanged and the progress
        // timer cancelled in onStartTrackingTouch.
        if (seekBar?.id == R.id.progressbar) {
            mOnDragProgress = false
            val duration = getVideoManger().getDuration()
            val progress = seekBar.progress * duration / 100
            getVideoManger().seekTo(progress)
            startDismissControlViewTimer()
            startProgressTimer()
        }
    }

    override fun onDoubleClick(e: MotionEvent?) {
    }

    override fun onLongClick(e: MotionEvent?) {
    }


    fun setOnVideoCallback(callback: OnVideoCallback?) {
        this.mOnVideoCallback = callback
    }

    override fun onPrepared(isSeek: Boolean) {
        super.onPrepared(isSeek)
        // Seek-triggered preparations are not passed on; only a non-seek prepare reaches the
        // callback.
        if (!isSeek) mOnVideoCallback?.onPrepared()
    }

    override fun onCompletion() {
        super.onCompletion()
        // The callback is notified after the base completion handling has run.
        mOnVideoCallback?.onCompletion()
    }

    private var mOnVideoCallback: OnVideoCallback? = null

    fun callChildUrl(listener: OnGotChildUrlListener) {
        // Does nothing when there is no play URL; otherwise the manager resolves child URLs for it
        // and reports them to listener.
        val playUrl = getPlayUrl() ?: return
        getVideoManger().callChildUrl(playUrl, listener)
    }

}
