/*
 * Turns player state codes into control-UI changes, runs a progress timer and an auto-hide timer,
 * and handles taps and edge drags on the render container. setStateAndUi stores the state and
 * starts or stops the 200 ms progress loop, then resolveUIState calls the matching abstract
 * changeUiTo* hook and arms or cancels the hide timer. The progress loop reads position, duration
 * and cache position from getVideoManger() and reports them through onProgressAndTimeChange, while
 * the hide task calls hideAllWidget after dismissControlTime. Touches go down, move, up through
 * touchSurfaceDown, touchSurfaceMove and touchSurfaceUp, which share the mDown*, mFirstTouch and
 * mode flags and change window brightness or stream volume.
 */
package com.ixnevex.fc.component.player.video.base

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.ixnevex.fc.component.player.R
import com.ixnevex.fc.component.player.listener.IControlBridge
import com.ixnevex.fc.component.player.util.CommonUtil
import kotlin.math.abs

/**
 * 视频状态UI变化处理
 */
abstract class TIMVideoControlView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : TIMVideoStateView(mContext, attrs, defStyleAttr), View.OnClickListener, IControlBridge, View.OnTouchListener {

    /**
     * 隐藏控制时间,可自行定义
     */
    @JvmField
    var dismissControlTime = 2500L

    /**
     * 缩略图布局
     */
    protected var mThumbImageViewLayout: RelativeLayout? = null

    /**
     * 缩略图
     */
    protected var mThumbImageView: View? = null

    /**
     * 是否开启计时进度任务
     */
    protected var mPostProgress = false

    /**
     * 是否开启自动隐藏隐藏所有操作控件的任务
     */
    protected var mPostDismiss = false

    /**
     * 是否开启亮度调整
     */
    protected var mBrightness = false

    /**
     * 是否开启声音调整
     */
    protected var mChangeVolume = false

    /**
     * 亮度调节数值
     */
    private var mBrightnessData = -1f

    /**
     * 是否首次触摸
     */
    protected var mFirstTouch = false

    /**
     * 首次出摸的x坐标
     */
    protected var mDownX = 0f

    /**
     * 首次出摸的y坐标
     */
    protected var mDownY = 0f

    /**
     * 上次移动的Y坐标
     */
    protected var mLastDeltaY = 0f

    /**
     * 触摸事件声音起始大小
     */
    protected var mGestureDownVolume = 0

    /**
     * 触摸移动最小Step
     */
    private var mThreshold : Int

    /**
     * 音量管理
     */
    protected var mAudioManager : AudioManager? = null


    /**
     * 计时任务
     */
    private val progressTask = object : Runnable {
        // Runs on the view's message queue and refreshes progress only in states 2 and 5, which
        // resolveUIState maps to the playing and paused UI, but it keeps rescheduling in any state
        // while mPostProgress is set.
        override fun run() {
            if (mCurrentState == 2 || mCurrentState == 5) {
                setProgressAndTime()
            }
            // mPostProgress is the loop's stop switch: a run that finds it cleared does not post
            // again, and each run that finds it set reposts itself 200 ms later.
            if (mPostProgress) {
                postDelayed(this, 200)
            }
        }
    }

    /**
     * 定时隐藏控件任务
     */
    private val dismissControlTask = Runnable {
        // Widgets stay visible in states 0, 7 and 6, which resolveUIState maps to the normal,
        // error and complete UI.
        if (mCurrentState != 0 && mCurrentState != 7 && mCurrentState != 6) {
            hideAllWidget()
        }
    }

    init {
        // Touch slop in pixels; used both as the minimum drag distance in onTouch and as the
        // horizontal limit in touchSurfaceMove.
        mThreshold = ViewConfiguration.get(mContext).scaledTouchSlop
        try {
            // The as? cast leaves mAudioManager null if the service is not an AudioManager; volume
            // gestures then change nothing, and a thrown exception below has the same effect.
            mAudioManager = mContext.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 初始化控件
     */
    override fun initView(context: Context) {
        // mRenderViewContainer is lateinit, so it must be assigned by the time the listeners below
        // are set, or Kotlin throws UninitializedPropertyAccessException.
        super.initView(context)
        mThumbImageViewLayout = findViewById<RelativeLayout>(R.id.thumb)
        mRenderViewContainer.setOnClickListener(this)
        mRenderViewContainer.setOnTouchListener(this)
        // The thumbnail container starts hidden; a tap on it toggles the controls like a tap on
        // the surface, and a long press reaches onLongClick through onOutLongClick with a null
        // event.
        mThumbImageViewLayout?.visibility = View.GONE
        mThumbImageViewLayout?.setOnClickListener(this)
        mThumbImageViewLayout?.setOnLongClickListener {
            onOutLongClick(null)
            return@setOnLongClickListener true
        }
        // Reattaches a thumbnail given earlier through setThumbImageView, including one detached
        // by clearThumbImageView, since that method keeps the reference.
        mThumbImageView?.let {
            mThumbImageViewLayout?.removeAllViews()
            resolveThumbImage(it)
        }

    }

    /**
     * 通知surface 的点击
     */
    private fun notifyClickContainer(e: MotionEvent?) {
        // Restarting the timer first means every tap pushes the auto-hide back by a full
        // dismissControlTime.
        startDismissControlViewTimer()
        onClickUiToggle(e)
    }

    /**
     * 设置缩略图
     */
    fun setThumbImageView(view: View) {
        // The view is remembered only when the thumbnail container exists; otherwise the call does
        // nothing and initView has nothing to reattach.
        mThumbImageViewLayout?.let {
            mThumbImageView = view
            resolveThumbImage(view)
        }
    }

    /**
     * 清除掉缩略图
     */
    fun clearThumbImageView() {
        // Only detaches the views; mThumbImageView keeps its reference.
        mThumbImageViewLayout?.removeAllViews()
    }

    /**
     * 解决缩略图显示
     */
    protected open fun resolveThumbImage(thumb: View) {
        mThumbImageViewLayout?.let {
            // Clearing first keeps at most one thumbnail in the container; the thumb must not
            // already have another parent, or addView throws.
            it.removeAllViews()
            it.addView(thumb)
            // Read after addView, which gives the child default layout params when it has none, so
            // this value is not null here.
            val layoutParams = thumb.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            thumb.layoutParams = layoutParams
        }
    }

    /**
     * 设置播放UI状态
     */
    override fun setStateAndUi(state: Int) {
        // Stored before the switch so the timers and resolveUIState see the new value.
        mCurrentState = state
        when (mCurrentState) {
            0 -> {
                // States 0 and 2 touch the progress timer only when isCurrentMediaListener() is
                // true; state 5 always starts it and 6 always stops it.
                if (isCurrentMediaListener()) {
                    cancelProgressTimer()
                }
            }

            2 -> {
                if (isCurrentMediaListener()) {
                    startProgressTimer()
                }
            }

            5 -> {
                startProgressTimer()
            }

            6 -> {
                cancelProgressTimer()
            }
        }
        resolveUIState(state)
    }

    /**
     * 处理UI状态显示
     */
    protected open fun resolveUIState(state: Int) {
        // States 3 and 7 leave the hide timer as it is; any other code changes no UI.
        when (state) {
            0 -> {
                changeUiToNormal()
                cancelDismissControlViewTimer()
            }

            1 -> {
                changeUiToPreparingShow()
                startDismissControlViewTimer()
            }

            2 -> {
                changeUiToPlayingShow()
                startDismissControlViewTimer()
            }

            5 -> {
                changeUiToPauseShow()
                cancelDismissControlViewTimer()
            }

            3 -> {
                changeUiToPlayingBufferingShow()
            }

            6 -> {
                changeUiToCompleteShow()
                cancelDismissControlViewTimer()
            }

            7 -> {
                changeUiToError()
            }
        }
    }

    /**
     * 亮度调整
     */
    protected fun onBrightnessSlide(percent: Float) {
        // Without an Activity there is no window to change, so the slide is ignored.
        val activity = getActivity() ?: return
        mBrightnessData = activity.window.attributes.screenBrightness
        // A value at or below 0, where the window follows the system brightness, is treated as 0.5
        // so the drag starts mid-range; tiny positive values are raised to 0.01.
        if (mBrightnessData <= 0.00f) {
            mBrightnessData = 0.5f
        } else if (mBrightnessData < 0.01f) {
            mBrightnessData = 0.01f
        }
        val lpa = activity.window.attributes
        // percent is added to the current window value, e.g. 0.5 plus 0.1 gives 0.6; the result is
        // clamped to 0.01–1.0, so the dialog receives a 0–1 value rather than a percentage.
        lpa.screenBrightness = mBrightnessData + percent
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f
        }
        showBrightnessDialog(lpa.screenBrightness)
        // The attributes object is assigned back because changes to it take effect only when set
        // on the window.
        activity.window.attributes = lpa
    }

    protected fun getActivity(): Activity? {
        return CommonUtil.getActivityContext(context)
    }


    protected fun touchSurfaceDown(x: Float, y: Float) {
        // Resets per-gesture state: mLastDeltaY at 0 makes the first brightness step relative to
        // the down point, and mFirstTouch lets touchSurfaceMove pick the mode once per gesture.
        mDownX = x
        mDownY = y
        mLastDeltaY = 0f
        mFirstTouch = true
        mBrightness = false
        mChangeVolume = false
        mConsumeTouch = false
    }

    /**
     * 是否消费了当前触摸事件
     */
    private var mConsumeTouch = false


    /**
     * 触摸移动
     * @return true 消费处理了触摸事件
     */
    protected fun touchSurfaceMove(deltaX: Float, deltaY: Float): Boolean {
        var curWidth: Int
        var curHeight: Int
        // Before a mode is chosen, a drag that is not steep enough is ignored: with slop 24,
        // deltaX 30 and deltaY 40 returns false (40 < 60), while deltaY 70 carries on.
        if (!mBrightness && !mChangeVolume && abs(deltaX) >= mThreshold && abs(deltaY) < abs(deltaX) * 2) {
            //不处理运动方向
            return false
        }
        curWidth = mRenderViewContainer.width
        // The mode is fixed from the down point: with width 1000, x below 150 adjusts brightness
        // and x above 850 adjusts volume; anything between leaves both off and the rest of the
        // gesture is never consumed.
        if (mFirstTouch) {
            mBrightness = mDownX < curWidth * 0.15f
            if (!mBrightness) {
                mChangeVolume = mDownX > curWidth * 0.85f
            }
            if (mChangeVolume) {
                // Volume at gesture start; each later move sets an absolute level from this base,
                // not from the previous move.
                mGestureDownVolume = mAudioManager?.getStreamVolume(getVideoManger().getAudioStreamType()) ?: 0
            }
            mFirstTouch = false
        }
        if (!mBrightness && !mChangeVolume) {
            //不处理运动方向
            return false
        }
        curHeight = mRenderViewContainer.height
        if (mBrightness) {
            // Only the change since the last move is applied; moving up makes deltaY more negative
            // and gives a positive step, e.g. from 0 to -100 on a 1000-pixel-high container adds
            // 0.1.
            onBrightnessSlide((mLastDeltaY - deltaY) / curHeight)
            mLastDeltaY = deltaY
        }
        if (mChangeVolume) {
            mAudioManager?.run {
                val max = getStreamMaxVolume(getVideoManger().getAudioStreamType())
                // A drag of a third of the height spans the full range: with max 15, deltaY -200
                // and height 1000, deltaV is -9, so the volume rises by 9 from the start value,
                // clamped to 0..max.
                val deltaV = (max * deltaY * 3 / curHeight).toInt()
                var volume = Math.min(mGestureDownVolume + (-deltaV), max)
                volume = Math.max(volume, 0)
                setStreamVolume(getVideoManger().getAudioStreamType(), volume, 0)
                //dialog中显示百分比
                val volumePercent = getStreamVolume(getVideoManger().getAudioStreamType()) * 1.0f / max
                showVolumeDialog(volumePercent)
            }
        }
        return true
    }

    protected fun touchSurfaceUp(x: Float, y: Float) {
        // Coordinates are ignored; both dialogs are closed whichever mode was active.
        dismissBrightnessDialog()
        dismissVolumeDialog()
    }

    /**
     * 是否开启边缘触摸调节亮度和音量，默认关闭
     */
    protected open fun isEdgeTouchControl(): Boolean {
        return false
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val touchX = event.x
        val touchY = event.y
        val id = view.id
        val motionEvent = event.action
        if (id == R.id.surface_container) {
            // Returns false when edge control is off so the container's click listener still gets
            // the tap.
            if (!isEdgeTouchControl()) return false
            when (motionEvent) {
                MotionEvent.ACTION_DOWN -> {
                    touchSurfaceDown(touchX, touchY)
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX = touchX - mDownX
                    val deltaY = touchY - mDownY
                    val absDeltaX = deltaX * deltaX
                    val absDeltaY = deltaY * deltaY
                    // Squared distance against twice the squared slop, so the finger must move
                    // more than about 1.41 times the slop: with slop 8 the limit is 128, and a
                    // move of (9, 8) gives 145 and passes.
                    if ((absDeltaX + absDeltaY).toInt() > mThreshold * 2 * mThreshold) {
                        // Holds the result of the latest move that passed the distance check, so a
                        // later unhandled move resets it.
                        mConsumeTouch = touchSurfaceMove(deltaX, deltaY)
                        if (mConsumeTouch) return true
                    }
                }

                MotionEvent.ACTION_UP -> {
                    touchSurfaceUp(touchX, touchY)
                    // Returning true on ACTION_UP after a brightness or volume drag keeps the
                    // event from the view's own onTouchEvent, so the drag does not also fire
                    // onClick; ACTION_DOWN is never consumed here.
                    if (mConsumeTouch) return true
                }
            }
        }
        return false
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.surface_container -> {
                notifyClickContainer(null)
            }

            R.id.thumb -> {
                notifyClickContainer(null)
            }
        }
    }

    /**
     * 开启UI计时
     */
    override fun onPrepared(isSeek: Boolean) {
        // Progress is pushed once before super.onPrepared; the timer then starts only if the state
        // is 1 once super returns.
        setProgressAndTime()
        super.onPrepared(isSeek)
        if (mCurrentState != 1) return
        startProgressTimer()
    }

    /**
     * 开启计时进度任务
     */
    protected fun startProgressTimer() {
        // Cancelling first leaves at most one pending progressTask, so repeated calls do not speed
        // up the loop.
        cancelProgressTimer()
        mPostProgress = true
        postDelayed(progressTask, 200)
    }

    /**
     * 取消计时进度任务
     */
    protected fun cancelProgressTimer() {
        mPostProgress = false
        removeCallbacks(progressTask)
    }

    /**
     * 开启自动隐藏控件任务
     */
    protected open fun startDismissControlViewTimer() {
        // Each call restarts the full delay, read from dismissControlTime at that moment.
        cancelDismissControlViewTimer()
        mPostDismiss = true
        postDelayed(dismissControlTask, dismissControlTime)
    }

    /**
     * 取消自动隐藏控件任务
     */
    protected open fun cancelDismissControlViewTimer() {
        mPostDismiss = false
        removeCallbacks(dismissControlTask)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops both posted tasks so neither runs against a detached view.
        cancelProgressTimer()
        cancelDismissControlViewTimer()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only the progress loop resumes on reattach; the hide timer waits for the next tap or
        // state change.
        if (mCurrentState == 2 || mCurrentState == 5) {
            startProgressTimer()
        }
    }

    /**
     * 设置进度和计时
     */
    private fun setProgressAndTime() {
        val currentPosition = getVideoManger().getCurrentPositionMs()
        val duration = getVideoManger().getDuration()
        // Percentages use Long math: position 30000 of 120000 ms gives 25; a duration of 0 or less
        // is replaced by 1 so the division cannot fail, and this path always passes seek as false.
        onProgressAndTimeChange((currentPosition * 100 / (if (duration <= 0) 1 else duration)).toInt(),
            (getVideoManger().getCachePositionMs() * 100 / (if (duration > 0) duration else 1)).toInt(),
            currentPosition,
            duration,
            false)
    }

    /**
     * 获取二级缓存进度
     */
    protected fun getSecProgress(): Int {
        val duration = getVideoManger().getDuration()
        // Same cache percentage that setProgressAndTime reports as secProgress.
        return (getVideoManger().getCachePositionMs() * 100 / (if (duration <= 0) 1 else duration)).toInt()
    }

    /**
     * 外部双击surface监听
     */
    override fun onOutDoubleTap() {
        onDoubleClick(null)
    }

    /**
     * 外部长按响应监听
     */
    override fun onOutLongClick(e: MotionEvent?) {
        onLongClick(e)
    }

    /**
     * 外部点击事件响应监听
     */
    override fun onOutSingleTapConfirmed() {
        notifyClickContainer(null)
    }

    /**
     * 返回键事件监听
     */
    override fun onKeyBack() : Boolean {
        return false
    }


    /**
     * 进度回调，用于改变进度相关UI
     *
     * @param progress    进度 0-100
     * @param secProgress 二级缓存进度
     * @param currentTime 当前时间
     * @param totalTime   总时间
     * @param seek        是否由用户触摸触发的进度通知
     */
    protected abstract fun onProgressAndTimeChange(progress: Int, secProgress: Int, currentTime: Long, totalTime: Long, seek: Boolean)

    /**
     * 点击界面显示/隐藏UI状态
     */
    protected abstract fun onClickUiToggle(e: MotionEvent?)

    /**
     * 正常状态UI变化
     */
    protected abstract fun changeUiToNormal()

    /**
     * 准备缓冲的UI
     */
    protected abstract fun changeUiToPreparingShow()

    /**
     * 缓冲开始UI变化
     */
    protected abstract fun changeUiToPlayingBufferingShow()

    /**
     * 播放时UI变化
     */
    protected abstract fun changeUiToPlayingShow()

    /**
     * 暂停播放时UI变化
     */
    protected abstract fun changeUiToPauseShow()

    /**
     * 播放完成时UI变化
     */
    protected abstract fun changeUiToCompleteShow()

    /**
     * 错误状态UI变化
     */
    protected abstract fun changeUiToError()

    /**
     * 隐藏主要控件
     */
    protected abstract fun hideAllWidget()

    /**
     * 显示音量调节UI
     * @param volumePercent 音量百分比 [0,1]
     */
    protected abstract fun showVolumeDialog(volumePercent: Float)

    /**
     * 隐藏音量调整ui
     */
    protected abstract fun dismissVolumeDialog()

    /**
     * 显示亮度调整ui
     * @param percent 百分比
     */
    protected abstract fun showBrightnessDialog(percent: Float)

    /**
     * 隐藏亮度调整UI
     */
    protected abstract fun dismissBrightnessDialog()

    /**
     * 双击处理
     */
    protected abstract fun onDoubleClick(e: MotionEvent?)

    /**
     * 长按处理
     */
    protected abstract fun onLongClick(e: MotionEvent?)
}
