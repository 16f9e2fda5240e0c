/*
 * Player view for a paged video feed that builds on TIMStandardPlayer and mirrors progress onto
 * two seek bars supplied from outside. setPlayUrl stores the scale choice and sets up the source
 * with a Glide-loaded thumbnail, and initVideoMangerParameter reads that choice and the dragging
 * flag to configure the video manager. Touching the slim bottom bar swaps it for the full bar and
 * time labels, and touch events are forwarded to the full bar. onProgressAndTimeChange keeps both
 * bars and labels in step, while the changeUi hooks show or hide the loading view.
 */
package com.ixnevex.fc.component.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.player.util.CommonUtil
import com.ixnevex.fc.component.player.video.TIMStandardPlayer
import com.ixnevex.fc.component.player.view.LoadingView
import com.ixnevex.fc.component.player.view.TimVideoPageFrameLayout
import com.ixnevex.fc.component.player.view.VideoPageTransformation

class VideoPagePlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TIMStandardPlayer(context, attrs, defStyleAttr) {

    /**
     * Every thumbnail loaded in setPlayUrl goes through VideoPageTransformation.
     */
    private val options = RequestOptions()
        .transform(VideoPageTransformation())

    private var mOnTouchProgressListener: ((Boolean) -> Unit)? = null
    private var mOnLongClickCallback: ((MotionEvent) -> Unit)? = null
    private var mOnDoubleClickCallback: (() -> Unit)? = null
    private var mOnSingleClickListener: (() -> Unit)? = null
    private var mOutProgressbar: SeekBar? = null
    private var mOutBottomProgressbar: SeekBar? = null
    private lateinit var mShowCurrentTime: TextView
    private lateinit var mShowDuration: TextView
    private lateinit var mShowTimeLayout: View
    private lateinit var mLoadingView: View
    /**
     * Selects scale model 2 when true or 0 when false in initVideoMangerParameter, and is
     * overwritten by each setPlayUrl call.
     */
    private var mScaleFullScreen = true
    /**
     * One flag turns on or off video dragging, scaling, auto zoom-down and the render container's
     * own dragging together.
     */
    private var mEnableDraggingScaling = false
    /**
     * Read only in onProgressAndTimeChange, where true forces the branch that hides the bars and
     * time layout.
     */
    private var hideProgressBar = false

    /** Loops the video on completion (same as setLooping). */
    var isLoop: Boolean
        get() = mLooping
        /**
         * JvmName renames the setter for Java callers, and the getter reads mLooping directly.
         */
        @JvmName("setLoopPlay")
        set(value) {
            setLoop(value)
        }

    /** Hides every progress bar and the time labels while true. */
    fun setHideProgressBar(hide: Boolean) {
        hideProgressBar = hide
    }

    /**
     * Takes effect only the next time initVideoMangerParameter runs.
     */
    fun setDraggingScaling(enable: Boolean) {
        mEnableDraggingScaling = enable
    }

    override fun getLayoutId(): Int {
        return R.layout.player_layout_video_page
    }

    override fun initVideoMangerParameter() {
        if (mScaleFullScreen) {
            getVideoManger().setScaleModel(2)
        } else {
            getVideoManger().setScaleModel(0)
        }

        getVideoManger().enableVideoDragging(mEnableDraggingScaling)
        getVideoManger().enableVideoScaling(mEnableDraggingScaling)
        getVideoManger().enableAutoZoomDownEnabled(mEnableDraggingScaling)
        // Max zoom is 4 × window long side / 1920, never below 2. For example, a long side of 2400
        // gives 5.0, while 720 gives 1.5, which is raised to 2.
        getVideoManger().setMaxZoomRate(Math.max(4 * CommonUtil.getWindowLongWidth(context).toFloat() / 1920, 2f))
        (mRenderViewContainer as? TimVideoPageFrameLayout)?.enableTimDragging = mEnableDraggingScaling

    }

    override fun initView(context: Context) {
        super.initView(context)
        // The thumbnail is a plain ImageView so that the cast in setPlayUrl succeeds.
        setThumbImageView(ImageView(context))
        // These lateinit views are assigned only here, so the touch listener or progress callbacks
        // running before initView would throw.
        mShowCurrentTime = findViewById(R.id.show_current_time)
        mShowDuration = findViewById(R.id.show_duration)
        mShowTimeLayout = findViewById(R.id.layout_show_time)
        mLoadingView = findViewById(R.id.loading_view)
    }

    fun setOutProgressbar(bottomProgressbar: SeekBar?, progressbar: SeekBar?) {
        // Detaches listeners from the previously set bars so they stop driving this player.
        // Passing nulls only detaches.
        mOutBottomProgressbar?.setOnTouchListener(null)
        mOutProgressbar?.setOnSeekBarChangeListener(null)
        this.mOutBottomProgressbar = bottomProgressbar
        this.mOutProgressbar = progressbar
        // Seeks on the full bar reach this player's own SeekBar change callbacks.
        progressbar?.setOnSeekBarChangeListener(this)
        mOutBottomProgressbar?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mOutBottomProgressbar?.visibility = View.GONE
                    mOnTouchProgressListener?.invoke(true)
                    mOutProgressbar?.visibility = View.VISIBLE
                    mShowTimeLayout.visibility = View.VISIBLE
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mOutProgressbar?.visibility = View.GONE
                    mShowTimeLayout.visibility = View.GONE
                    mOutBottomProgressbar?.visibility = View.VISIBLE
                    mOnTouchProgressListener?.invoke(false)
                }
            }
            // Every bottom-bar touch is handed to the full bar, which performs the drag. With no
            // full bar, the event is not consumed.
            mOutProgressbar?.onTouchEvent(event) ?: false
        }
    }

    fun setOnTouchProgressListener(listener: (Boolean) -> Unit) {
        mOnTouchProgressListener = listener
    }

    fun setOnDoubleClickCallback(listener: () -> Unit) {
        mOnDoubleClickCallback = listener
    }

    fun setOnLongClickCallback(listener: (MotionEvent) -> Unit) {
        mOnLongClickCallback = listener
    }

    fun setOnSingleClickListener(listener: (() -> Unit)?) {
        mOnSingleClickListener = listener
    }

    fun setPlayUrl(playUrl: String?, thumbUrl: String?, scaleFullScreen: Boolean) {
        mScaleFullScreen = scaleFullScreen
        setUp(playUrl)

        (mThumbImageView as? ImageView)?.let {
            Glide.with(this)
                .load(thumbUrl)
                .apply(options)
                .into(it)
        }

    }

    override fun preLoadUrl(url: String) {
        getVideoManger().preLoadUrl(context, url, mRenderViewContainer)
    }

    override fun onClickUiToggle(e: MotionEvent?) {
        super.onClickUiToggle(e)
        // Runs after the base UI toggle and before play or pause is decided.
        mOnSingleClickListener?.invoke()

        // Toggles play or pause unless the state is 0, or the state is 5 while the manager is
        // neither paused nor playing. In those cases playback is started afresh.
        if (mCurrentState != 0 && (mCurrentState != 5 || TIMVideoManager.getInstance().isPaused() || TIMVideoManager.getInstance().isPlaying())) {
            TIMVideoManager.getInstance().togglePlay()
        } else {
            startPlayLogic()
        }
    }

    override fun onDoubleClick(e: MotionEvent?) {
        super.onDoubleClick(e)
        mOnDoubleClickCallback?.invoke()
    }

    override fun onLongClick(e: MotionEvent?) {
        super.onLongClick(e)
        // The callback fires only for a non-null event.
        e?.let { mOnLongClickCallback?.invoke(it) }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        super.onStopTrackingTouch(seekBar)

        // Only the bar with id progressbar copies its final position to the bottom bar.
        if (seekBar?.id == R.id.progressbar) {
            mOutBottomProgressbar?.progress = seekBar.progress
        }

    }

    override fun onProgressAndTimeChange(
        progress: Int,
        secProgress: Int,
        currentTime: Long,
        totalTime: Long,
        isForUserTouch: Boolean
    ) {
        if (totalTime > 0 && !hideProgressBar) {
            mOutBottomProgressbar?.visibility = View.VISIBLE
            mOutBottomProgressbar?.progress = progress

            // While the user drags, the full bar keeps the finger's position, though the bottom
            // bar still follows playback.
            if (!mOnDragProgress && !isForUserTouch) {
                mOutProgressbar?.progress = progress
            }
            // Times arrive in milliseconds and are shown as whole seconds.
            mShowDuration.text = second2String(totalTime / 1000)
            mShowCurrentTime.text = second2String(currentTime / 1000)
        } else {
            // An unknown or zero duration hides the bars and time labels.
            mShowTimeLayout.visibility = View.GONE
            mOutProgressbar?.visibility = View.GONE
            mOutBottomProgressbar?.visibility = View.GONE
        }
    }

    /**
     * Example: 3725 gives 01:02:05, 125 gives 02:05, and null gives "0".
     */
    private fun second2String(sec: Long?): String {
        if (sec != null) {
            val second = sec % 60
            val minute = (sec / 60) % 60
            val hour = sec / 60 / 60

            return if (hour > 0) {
                String.format("%02d:%02d:%02d", hour, minute, second)
            } else {
                String.format("%02d:%02d", minute, second)
            }
        }
        return "0"
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        mOutBottomProgressbar?.visibility = View.GONE
        // Resets the bottom bar so the next video does not start showing the old position.
        mOutBottomProgressbar?.progress = 0
        mLoadingView.visibility = View.GONE
        (mLoadingView as? LoadingView)?.stop()
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        mLoadingView.visibility = View.GONE
        (mLoadingView as? LoadingView)?.stop()
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        mOutBottomProgressbar?.visibility = View.GONE
        mOutBottomProgressbar?.progress = 0
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        // Started here and stopped in changeUiToNormal and changeUiToPlayingShow.
        mLoadingView.visibility = View.VISIBLE
        (mLoadingView as? LoadingView)?.start()
    }

}
