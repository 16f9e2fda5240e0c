/*
 * Detail-page video player built on TIMStandardPlayer that adds a resolution picker, publisher
 * name, avatar and follow button, a bottom play/pause button and a time-limited preview for
 * non-VIP users. After the base player reports a non-seek prepare, initResolutionList fills the
 * adapter from the video manager's program list and marks the current program. Picking an item
 * switches the program and slides the list out. Seeks and progress updates read the static sIsVip
 * flag: non-VIP seeks are clamped to VIP_EXPERIENCE_TIME, and playback past that point fires the
 * listener set by setOnVipExperienceEnd. The lateinit views are assigned in initView, so touching
 * them before it runs throws.
 */
package com.ixnevex.brtvlist.player

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.core.glide.transformation.CropCircleTransformation
import com.ixnevex.fc.component.core.util.StringUtil
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.player.listener.OnGotChildUrlListener
import com.ixnevex.fc.component.player.pojo.ProgramInfo
import com.ixnevex.fc.component.player.video.TIMStandardPlayer
import me.bravanex.android.devkit.utils.SizeUtils
import kotlin.math.min

/**
 * 详情页面视频播放器
 */
open class Video48KDetailPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TIMStandardPlayer(context, attrs, defStyleAttr) {

    lateinit var mRvResolution: RecyclerView
    lateinit var mTvResolution: TextView
        private set
    private lateinit var mBottomStartButton: ImageView
    private lateinit var mPublisherHead: ImageView
    private lateinit var mPublisherName: TextView
    lateinit var publisherFollow: View
        private set
    lateinit var titleView: TextView
        private set
    lateinit var captureView: View
        private set
    lateinit var mTvScale: TextView
    private lateinit var mTVDuration: TextView
    private lateinit var mTVCurrentPosition: TextView
    private lateinit var mLayoutProgress:View
    /**
     * Mirrors the last value given to setPublisherInfo or changeFollow; null is treated like false
     * when choosing the follow button's visibility.
     */
    var mFollowed: Boolean? = false
    /**
     * Circle-crop request options, built once and reused for every avatar load.
     */
    private val mOps = RequestOptions().transform(CropCircleTransformation())

    private var mAdapter: ResolutionAdapter? = null
    /**
     * Adapter position of the selected program; -1 means no item is selected.
     */
    private var mSelectedPosition = -1

    companion object {
        /**
         * Companion state shared by every player instance; while false, seeks are clamped and the
         * preview-end listener can fire.
         */
        var sIsVip = false
        /**
         * Preview limit in milliseconds (10 * 1000 = 10000), the unit currentTime uses, since it
         * is divided by 1000 before formatting as seconds.
         */
        const val VIP_EXPERIENCE_TIME = 10 * 1000L
    }


    override fun getLayoutId(): Int = R.layout.blist_player_video_48k_detail

    /**
     * The first back press only hides an open resolution list and consumes the event; the next one
     * reaches the base player.
     */
    override fun onKeyBack(): Boolean {
        if (isResolutionListShow()) {
            animationOutResolutionList()
            return true
        }
        return super.onKeyBack()
    }

    override fun isEdgeTouchControl(): Boolean {
        return true
    }

    /**
     * A tap either closes the resolution list or toggles the controls; when a play URL is set, it
     * also starts playback from state 0 or replays from state 6.
     */
    override fun onClickUiToggle(e: MotionEvent?) {
        if (isResolutionListShow()) {
            animationOutResolutionList()
        } else {
            super.onClickUiToggle(e)
        }
        if (TextUtils.isEmpty(getPlayUrl())) return
        // 0: 未播放, 6: 播放完成
        if (mCurrentState == 0) {
            startPlayLogic()
        } else if (mCurrentState == 6) {
            rePlayLogic()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(context: Context) {
        super.initView(context)
        //设置背景
        setThumbImageView(ImageView(context).also {
            it.scaleType = ImageView.ScaleType.CENTER_CROP
        })

        captureView = findViewById(R.id.imv_capture)
        titleView = findViewById(R.id.tv_title)
        mRvResolution = findViewById(R.id.rv_resolution)
        mTvResolution = findViewById(R.id.tv_resolution)
        mPublisherHead = findViewById(R.id.zb_head)
        mPublisherName = findViewById(R.id.name)
        publisherFollow = findViewById(R.id.follow)
        mBottomStartButton = findViewById(R.id.bottom_start)
        mTVDuration = findViewById(R.id.tv_duration)
        mTVCurrentPosition = findViewById(R.id.tv_current_time)
        mLayoutProgress = findViewById(R.id.layout_progress)
        mTvScale = findViewById(R.id.tv_scale)

        val imvTV = findViewById<View>(R.id.imv_tv)

        // The safe call skips this when the layout has no such view; the callback gives up when
        // targetUrl is null or no home module service is returned.
        imvTV?.singleClick {
            callChildUrl(object :
                OnGotChildUrlListener {
                override fun onGotChildUrls(
                    targetUrl: String?,
                    parentUrl: String?,
                    childUrls: List<String>?
                ) {
                    ServiceUtil.getModuleHomeService()?.toTVLink(
                        context,
                        targetUrl ?: return
                    )
                }

            })
        }

        // Shadow with a 5dp blur radius, offset 0 horizontally and 2 pixels down, in black at 0x4D
        // alpha, so the text stays readable over the video.
        titleView.setShadowLayer(SizeUtils.dp2px(context, 5f).toFloat(), 0f, 2f, 0x4D000000)
        mPublisherName.setShadowLayer(SizeUtils.dp2px(context, 5f).toFloat(), 0f, 2f, 0x4D000000)
        mTvResolution.setOnClickListener {
            val animation =
                AnimationUtils.loadAnimation(context, R.anim.blist_resolution_meun_in)
            mRvResolution.startAnimation(animation)
            mRvResolution.visibility = View.VISIBLE
        }
        // Returning false leaves the event unconsumed, so the item's own click handler still runs
        // after the hide animation starts on ACTION_UP.
        mRvResolution.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                animationOutResolutionList()
            }
            false
        }
        // Uses the same state codes as onClickUiToggle: 0 starts, 6 replays, and any other state
        // toggles play and pause through the manager.
        mBottomStartButton.setOnClickListener {
            when (mCurrentState) {
                // 未播放
                0 -> {
                    startPlayLogic()
                }
                // 播放完成
                6 -> {
                    rePlayLogic()
                }
                else -> {
                    getVideoManger().togglePlay()
                }
            }
        }

        val mRenderViewContainer = mRenderViewContainer
        // Gesture forwarding is attached only when the render container is a
        // TimDetailPageFrameLayout; for any other container these onOut handlers are never called
        // from here.
        if (mRenderViewContainer is TimDetailPageFrameLayout) {
            mRenderViewContainer.setOutOnGestureListener(object : GestureDetector.SimpleOnGestureListener() {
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
        }
    }

    /**
     * Calls setUp with the play URL before loading the thumbnail into the ImageView installed as
     * the thumb in initView.
     */
    fun setPlayUrl(playUrl: String?, thumbUrl: String?) {
        setUp(playUrl)
        (mThumbImageView as? ImageView)?.let {
            Glide.with(this).load(thumbUrl).into(it)
        }
    }

    /**
     * The follow button is hidden only when followed is exactly true; false and null both show it.
     */
    open fun setPublisherInfo(name: String?, head: String?, followed: Boolean?) {
        mPublisherName.text = name
        Glide.with(this).load(head).apply(mOps).into(mPublisherHead)
        mFollowed = followed
        if (followed == true) {
            publisherFollow.visibility = View.GONE
        } else {
            publisherFollow.visibility = View.VISIBLE
        }
    }

    /**
     * Applies the same visibility rule as setPublisherInfo but leaves the name and avatar alone.
     */
    fun changeFollow(followed: Boolean?) {
        mFollowed = followed
        if (followed == true) {
            publisherFollow.visibility = View.GONE
        } else {
            publisherFollow.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces any earlier listener; it is invoked from onProgressAndTimeChange.
     */
    fun setOnVipExperienceEnd(listener: () -> Unit) {
        mOnVipExperienceEndListener = listener
    }

    override fun onPrepared(isSeek: Boolean) {
        super.onPrepared(isSeek)
        // Only a fresh prepare rebuilds the list, so a seek keeps the current list and selection.
        if (!isSeek) {
            initResolutionList(getVideoManger().getProgramInfoList())
        }
    }


    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar?.id == R.id.progressbar) {
            // The drag flag is cleared before seeking so progress updates resume driving the bar.
            mOnDragProgress = false
            // Progress is a percentage; for example, 50 with a duration of 60000 gives 30000,
            // which a non-VIP user sees clamped to 10000.
            var time = (seekBar.progress * getVideoManger().getDuration()).div(100)
            if (!sIsVip) {
                time = min(time, VIP_EXPERIENCE_TIME)
            }
            getVideoManger().seekTo(time)
            startDismissControlViewTimer()
            startProgressTimer()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onProgressAndTimeChange(
        progress: Int,
        secProgress: Int,
        currentTime: Long,
        totalTime: Long,
        isForUserTouch: Boolean
    ) {
        // A total of zero or less means the duration is unknown, so the time block is hidden and
        // the base update is skipped.
        if (totalTime <= 0) {
            mLayoutProgress.visibility = INVISIBLE
        }else{
            mLayoutProgress.visibility = VISIBLE
            super.onProgressAndTimeChange(
                progress,
                secProgress,
                currentTime,
                totalTime,
                isForUserTouch
            )
            mTVDuration.text = StringUtil.second2String(totalTime / 1000)
            mTVCurrentPosition.text = StringUtil.second2String(currentTime / 1000)
        }

        // Drag-driven updates stop here. Otherwise, every tick while playing (state 2) past 10000
        // ms for a non-VIP user invokes the listener again.
        if (isForUserTouch) {
            return
        }
        // 2: 播放中
        if (!sIsVip && currentTime > VIP_EXPERIENCE_TIME && mCurrentState == 2) {
            //体验时间已到
            mOnVipExperienceEndListener?.invoke()
        }

    }

    /**
     * Updates the label first, then asks the manager to play the program with that id.
     */
    private fun switchProgram(info: ProgramInfo) {
        mTvResolution.text = info.resolution
        getVideoManger().selectProgram(info.id)
    }


    /**
     * 播放回调当中初始化，根据播放的码率，设置默认选择当中的码率
     */
    open fun initResolutionList(infoList: List<ProgramInfo>) {

        // Selection starts at -1 and is moved to the item whose id matches
        // getCurrentProgramIndex(). If nothing matches, no position is selected.
        mSelectedPosition = -1
        //初始化选中的码率 initAdapter 之前必须重置默认状态
        var currentProgramIndex = getVideoManger().getCurrentProgramIndex()
        // Only the first item whose id equals the manager's current program index is flagged; for
        // example, ids [1, 2, 3] with current 2 give position 1. Other items keep whatever
        // selected flag they already had.
        for ((index, info) in infoList.withIndex()) {
            if (info.id == currentProgramIndex) {
                mSelectedPosition = index
                info.selected = true
                mTvResolution.text = info.resolution
                break
            }
        }

        // An empty list clears any old items and hides the resolution label entirely.
        if (infoList.isEmpty()) {
            mAdapter?.list?.clear()
            mAdapter?.notifyDataSetChanged()
            mTvResolution.visibility = View.GONE
            return
        }
        mTvResolution.visibility = View.VISIBLE
        // The adapter and its callback are created once; later calls only refill the list, and the
        // callback reads mSelectedPosition at click time.
        if (mAdapter == null) {
            // Tapping the already-selected item only closes the list; otherwise the old and new
            // rows are refreshed before the program switch.
            mAdapter = ResolutionAdapter { position, item ->
                if (mSelectedPosition != position) {
                    val oldPosition = mSelectedPosition
                    mSelectedPosition = position
                    mAdapter?.updateSelected(position, oldPosition)
                    switchProgram(item)
                }
                animationOutResolutionList()
            }
            mRvResolution.layoutManager = LinearLayoutManager(context)
            mRvResolution.adapter = mAdapter
        }
        // The adapter's list is fully replaced with the new infoList on every call.
        mAdapter?.list?.clear()
        mAdapter?.list?.addAll(infoList)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 隐藏码率列表
     */
    private fun animationOutResolutionList() {
        // Visibility becomes GONE only when the animation ends, so isResolutionListShow stays true
        // while the list slides out.
        val animation = AnimationUtils.loadAnimation(context, R.anim.blist_resolution_meun_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                mRvResolution.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        mRvResolution.startAnimation(animation)
    }

    /**
     * 码率列表是否显示
     */
    private fun isResolutionListShow() = mRvResolution.visibility == View.VISIBLE

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        // Resetting the flag makes the first scale callback after playback finishes silent again.
        mFirstShowScale = true
    }

    /**
     * Same reset as onAutoCompletion, for the other completion path.
     */
    override fun onCompletion() {
        super.onCompletion()
        mFirstShowScale = true
    }

    /**
     * The bottom button shows the start icon while paused, idle or complete, and the pause icon
     * only while playing.
     */
    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        mBottomStartButton.setImageResource(R.mipmap.blist_player_ic_start)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        mBottomStartButton.setImageResource(R.mipmap.blist_player_ic_pause)
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        mBottomStartButton.setImageResource(R.mipmap.blist_player_ic_start)
    }

    /**
     * Top and bottom bars are forced visible on completion so the replay controls can be reached.
     */
    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        mBottomStartButton.setImageResource(R.mipmap.blist_player_ic_start)
        mBottomContainer?.visibility = VISIBLE
        mTopContainer?.visibility = VISIBLE
    }

    private var mOnVipExperienceEndListener: (() -> Unit)? = null
    /**
     * True until the first scale callback, which is swallowed without showing the label.
     */
    private var mFirstShowScale = true
    /**
     * Kept as one Runnable instance so removeCallbacks can cancel the pending hide.
     */
    private val dismissScaleView = Runnable { mTvScale.visibility = INVISIBLE }
    /**
     * After the first call, each scale change shows the percentage, for example 1.5 as "150%".
     * Removing the pending hide restarts the 2000 ms timer on every change.
     */
    override fun onVideoScaleChanged(scale: Float) {
        if (!mFirstShowScale) {
            removeCallbacks(dismissScaleView)
            mTvScale.text = String.format("%d%%", (scale * 100).toInt())
            mTvScale.visibility = VISIBLE
            postDelayed(dismissScaleView, 2000)
        }
        mFirstShowScale = false
    }
}
