/*
 * Builds a video player view on top of TIMStandardPlayer that adds a title, a bottom play button,
 * elapsed and total time labels, a resolution picker and a short-lived zoom-percentage label.
 * initView binds the views and sets up the click handlers. onPrepared passes the manager's program
 * list to initResolutionList, which fills the RecyclerView adapter, and picking a row calls
 * switchProgram so the manager selects that program. Whether the resolution list is visible
 * decides if a tap, a finger lift or a back press closes the list instead of doing its usual job.
 * mFirstShowScale starts true and is set true again on completion, so the first scale change after
 * each of these shows no label.
 */
package com.ixnevex.fc.component.home.player

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixnevex.fc.component.core.util.StringUtil
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.ui.link.TVLinkActivity
import com.ixnevex.fc.component.player.pojo.ProgramInfo
import com.ixnevex.fc.component.player.video.TIMStandardPlayer
import me.bravanex.android.devkit.utils.SizeUtils

open class BaseVideoPlayer : TIMStandardPlayer {

    lateinit var titleView: TextView
        private set
    protected lateinit var mRvResolution: RecyclerView
    lateinit var mTvResolution: TextView
        private set
    protected lateinit var mBottomStartButton: ImageView
    private var mAdapter: ResolutionAdapter? = null
    protected lateinit var mTVDuration: TextView
    protected lateinit var mTVCurrentPosition: TextView
    protected lateinit var mLayoutProgress: View
    /**
     * Index of the highlighted row in the resolution adapter; it is -1 until the first list is
     * built.
     */
    private var mSelectedPosition = -1
    protected lateinit var mTvScale: TextView
    /**
     * While true, the next scale change only clears this flag and shows no label.
     */
    private var mFirstShowScale = true
    /**
     * Posted by onVideoScaleChanged to hide the percentage label two seconds after the last
     * change.
     */
    private val dismissScaleView = Runnable { mTvScale.visibility = View.INVISIBLE }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun isEdgeTouchControl(): Boolean = true

    override fun initView(context: Context) {
        super.initView(context)
        // Sets a plain ImageView as the thumbnail so setPlayUrl can load the cover into it with
        // Glide.
        setThumbImageView(ImageView(context))
        titleView = findViewById(R.id.tv_title)
        mRvResolution = findViewById(R.id.rv_resolution)
        mTvResolution = findViewById(R.id.tv_resolution)
        mBottomStartButton = findViewById(R.id.bottom_start)
        mTVDuration = findViewById(R.id.tv_duration)
        mTVCurrentPosition = findViewById(R.id.tv_current_time)
        mLayoutProgress = findViewById(R.id.layout_progress)
        mTvScale = findViewById(R.id.tv_scale)

        // The lookup is nullable because the TV button may be absent from the layout; its click
        // passes the URL that callChildUrl supplies to TVLinkActivity.
        findViewById<View?>(R.id.imv_tv)?.singleClick {
            callChildUrl { targetUrl, _, _ ->
                TVLinkActivity.start(
                    context,
                    targetUrl
                )
            }
        }

        //标题字体加阴影
        titleView.setShadowLayer(SizeUtils.dp2px(context, 5f).toFloat(), 0f, 0f, 0x4D000000)

        mTvResolution.setOnClickListener {
            mRvResolution.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.home_resolution_meun_in
                )
            )
            mRvResolution.visibility = View.VISIBLE
        }

        // Any finger lift on the list starts the exit animation; returning false leaves the event
        // to the RecyclerView, so the row click still reaches the adapter callback.
        mRvResolution.setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                animationOutResolutionList()
            }
            false
        }

        // state 0: not started yet, state 6: playback completed
        mBottomStartButton.setOnClickListener {
            when (mCurrentState) {
                6 -> {
                    rePlayLogic()
                }

                0 -> {
                    startPlayLogic()
                }

                else -> {
                    // In every other state the manager switches between playing and paused.
                    getVideoManger().togglePlay()
                }
            }
        }
    }

    override fun onClickUiToggle(e: MotionEvent?) {
        // While the resolution list is open, a tap only closes it and leaves the controls as they
        // are.
        if (isResolutionListShow) {
            animationOutResolutionList()
        } else {
            super.onClickUiToggle(e)
        }

        // With no URL set there is nothing to start; otherwise a tap on an idle or finished player
        // also starts or restarts playback.
        if (TextUtils.isEmpty(getPlayUrl())) {
            return
        }
        if (mCurrentState == 0) {
            startPlayLogic()
        } else if (mCurrentState == 6) {
            rePlayLogic()
        }
    }

    fun setPlayUrl(playUrl: String?, thumbUrl: String?) {
        setUp(playUrl)
        // The cast gives null if the thumbnail is not an ImageView, and then no cover is loaded.
        val view = mThumbImageView as? ImageView
        view?.let {
            Glide.with(this).load(thumbUrl).into(it)
        }
    }

    override fun onPrepared(isSeek: Boolean) {
        super.onPrepared(isSeek)
        // A preparation caused by a seek keeps the existing list; only a fresh preparation
        // rebuilds it from the manager.
        if (!isSeek) {
            initResolutionList(getVideoManger().getProgramInfoList())
        }
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        // Turns label suppression back on for the next playback's first scale change.
        mFirstShowScale = true
    }

    override fun onCompletion() {
        super.onCompletion()
        mFirstShowScale = true
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        mBottomStartButton.setImageResource(R.mipmap.home_player_ic_start)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        mBottomStartButton.setImageResource(R.mipmap.home_player_ic_pause)
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        mBottomStartButton.setImageResource(R.mipmap.home_player_ic_start)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        mBottomStartButton.setImageResource(R.mipmap.home_player_ic_start)
        // Both bars are made visible so the finished state shows the controls and title without a
        // tap.
        mBottomContainer?.visibility = VISIBLE
        mTopContainer?.visibility = VISIBLE
    }

    override fun onProgressAndTimeChange(
        progress: Int,
        secProgress: Int,
        currentTime: Long,
        totalTime: Long,
        isForUserTouch: Boolean
    ) {
        // A total of zero or less, such as an unknown duration, hides the whole progress row
        // instead of showing zero times.
        if (totalTime <= 0) {
            mLayoutProgress.visibility = View.INVISIBLE
        } else {
            mLayoutProgress.visibility = View.VISIBLE
            super.onProgressAndTimeChange(
                progress,
                secProgress,
                currentTime,
                totalTime,
                isForUserTouch
            )
            // Times arrive in milliseconds; for example, a totalTime of 125000 becomes 125 seconds
            // before formatting.
            mTVDuration.text = StringUtil.second2String(totalTime / 1000)
            mTVCurrentPosition.text = StringUtil.second2String(currentTime / 1000)
        }
    }

    private fun switchProgram(info: ProgramInfo) {
        mTvResolution.text = info.resolution
        // The label is updated first, then the manager switches to the program with this id.
        getVideoManger().selectProgram(info.id)
    }

    protected open fun initResolutionList(infoList: List<ProgramInfo>) {
        // Starting at row 0 means an unmatched program still highlights the first row.
        mSelectedPosition = 0
        var index = 0
        // Each entry's id is compared with this value; the first match stops the loop with index
        // at its row.
        val mProgramSelectedId = getVideoManger().getCurrentProgramIndex()
        for (info in infoList) {
            if (info.id == mProgramSelectedId) {
                mSelectedPosition = index
                info.selected = true
                mTvResolution.text = info.resolution
                break
            }
            index++
        }
        // This case means the loop ran to the end without a match. For example, three entries and
        // no matching id leave index at 3, so entry 0 is marked selected. The isNotEmpty check
        // stops an empty list, where index is also 0, from reading element 0.
        if (index == infoList.size && infoList.isNotEmpty()) {
            infoList[0].selected = true
            mTvResolution.text = infoList[0].resolution
        }

        // An empty list clears any old rows and hides the resolution label, so the picker cannot
        // be opened.
        if (infoList.isEmpty()) {
            mAdapter?.list?.clear()
            mAdapter?.notifyDataSetChanged()
            mTvResolution.visibility = GONE
        } else {
            mTvResolution.visibility = VISIBLE
            if (mAdapter == null) {
                // The adapter and its layout manager are created once and reused; later calls only
                // replace the rows.
                mAdapter = ResolutionAdapter { position: Int, info: ProgramInfo ->
                    if (mSelectedPosition != position) {
                        val lastPosition = mSelectedPosition
                        mSelectedPosition = position
                        mAdapter?.updateSelected(position, lastPosition)
                        switchProgram(info)
                    }
                    animationOutResolutionList()
                }
                mRvResolution.layoutManager = LinearLayoutManager(context)
                mRvResolution.adapter = mAdapter
            }
            mAdapter?.list?.clear()
            mAdapter?.list?.addAll(infoList)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The list stays VISIBLE while the exit animation runs and becomes GONE only in
     * onAnimationEnd, so isResolutionListShow stays true until then.
     */
    private fun animationOutResolutionList() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.home_resolution_meun_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                mRvResolution.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        mRvResolution.startAnimation(animation)
    }

    private val isResolutionListShow: Boolean
        get() = mRvResolution.visibility == View.VISIBLE

    /**
     * Back closes an open resolution list and reports the key as handled.
     */
    override fun onKeyBack(): Boolean {
        if (isResolutionListShow) {
            animationOutResolutionList()
            return true
        }
        return super.onKeyBack()
    }


    override fun onVideoScaleChanged(scale: Float) {
        if (!mFirstShowScale) {
            // Cancelling the pending hide means repeated changes keep the label up for two seconds
            // after the latest one.
            removeCallbacks(dismissScaleView)
            // The scale is a factor; for example, 1.5 becomes 150 and shows as "150%".
            mTvScale.text = String.format("%d%%", (scale * 100).toInt())
            mTvScale.visibility = VISIBLE
            postDelayed(dismissScaleView, 2000)
        }
        mFirstShowScale = false
    }
}
