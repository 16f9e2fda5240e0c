/*
 * Turns the base TIMStandardPlayer into the video detail screen's player. initView binds the extra
 * views of its own layout and wires clicks for TV casting, the VR toggle, the resolution menu and
 * the bottom play button. Base-class callbacks then drive the UI: onPrepared fills the resolution
 * list and applies a VR request made earlier, progress callbacks update the time labels, and state
 * callbacks swap the bottom button icon. The resolution menu, the adapter click lambda and
 * switchProgram all share mSelectedPosition, and mFirstShowScale decides whether a scale change is
 * shown as a short percentage label.
 */
package com.ixnevex.fc.component.home.player

import android.content.Context
import android.graphics.Color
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
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.glide.transformation.CropCircleTransformation
import com.ixnevex.fc.component.core.util.StringUtil
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.ui.link.TVLinkActivity
import com.ixnevex.fc.component.player.listener.OnGotChildUrlListener
import com.ixnevex.fc.component.player.pojo.ProgramInfo
import com.ixnevex.fc.component.player.video.TIMStandardPlayer
import me.bravanex.android.devkit.utils.SizeUtils

open class VideoDetailPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TIMStandardPlayer(context, attrs, defStyleAttr) {

    private lateinit var mTVDuration: TextView     //总时长
    private lateinit var mTVCurrentPosition: TextView  //当前位置时长
    private lateinit var mLayoutProgress: View
    private lateinit var mBottomStartButton: ImageView

    private lateinit var mPublisherHead: ImageView
    private lateinit var mPublisherName: TextView


    /**
     * These circle-crop options are built once and reused for every publisher avatar load in
     * setPublisherInfo.
     */
    private val mOps = RequestOptions().transform(CropCircleTransformation())

    lateinit var mRvResolution: RecyclerView

    lateinit var mTvResolution: TextView
    private var mAdapter: ResolutionAdapter? = null
    /**
     * A value of -1 means no list row is marked as current; initResolutionList resets it and the
     * adapter click lambda updates it.
     */
    private var mSelectedPosition = -1  //当前选中的分辨率位置
    lateinit var publisherFollow: View
    lateinit var titleView: TextView
        private set
    lateinit var tvChannel: TextView
        private set
    lateinit var tvView: TextView
        private set
    private var tvVr: TextView? = null
    /**
     * While true, the next onVideoScaleChanged call shows no label; it starts true and is set back
     * to true on both completion callbacks.
     */
    private var mFirstShowScale = true
    var coverImg: String? = null
        private set
    lateinit var captureView: View
        private set
    lateinit var mTvScale: TextView

    override fun getLayoutId(): Int {
        return R.layout.home_player_video_detail
    }

    override fun initView(context: Context) {
        super.initView(context)
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // setPlayUrl later loads the cover into mThumbImageView, but only when that view is an
        // ImageView.
        setThumbImageView(imageView)


        captureView = findViewById(R.id.imv_capture)
        titleView = findViewById(R.id.tv_title)
        tvChannel = findViewById(R.id.tv_channel)
        tvView = findViewById(R.id.tv_view)
        tvVr = findViewById(R.id.tv_vr)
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
        // The safe call leaves the TV button without a listener if the layout has no imv_tv view.
        val imvTv = findViewById<View>(R.id.imv_tv)
        //800毫秒内的点击事件做节流
        imvTv?.singleClick {
            callChildUrl(object : OnGotChildUrlListener {
                override fun onGotChildUrls(
                    targetUrl: String?,
                    parentUrl: String?,
                    childUrls: List<String>?
                ) {

                    // Only targetUrl is passed on to TVLinkActivity; parentUrl and childUrls are
                    // not used.
                    TVLinkActivity.start(context, targetUrl)
                }

            })
        }
        // The branch reads the current mode from the video manager and then flips it, so the label
        // always names the action the next tap will take.
        tvVr?.setOnClickListener {
            if (getVideoManger().isVrModel()) {
                tvVr?.setText(R.string.home_open_vr)
                getVideoManger().enableVrMode(false)
            } else {
                tvVr?.setText(R.string.home_close_vr)
                getVideoManger().enableVrMode(true)
            }
        }
        // The shadow has a 5dp blur radius and no offset, and uses black at alpha 77 out of 255.
        titleView.setShadowLayer(
            SizeUtils.dp2px(context, 5f).toFloat(),
            0f, 0f,
            Color.argb(77,0,0,0)
        )
        mTvResolution.setOnClickListener {
            mRvResolution.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.home_resolution_meun_in
                )
            )
            mRvResolution.visibility = View.VISIBLE
        }
        // Returning false lets the touch still reach the RecyclerView, so row clicks work; every
        // ACTION_UP on the list starts the hide animation, including taps on rows.
        mRvResolution.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                //主动隐藏
                animationOutResolutionList()
            }
            false
        }
        mBottomStartButton.setOnClickListener {
            // Per the state comments, 0 starts playback, 6 replays from the start, and any other
            // state is passed to togglePlay.
            when (mCurrentState) {
                // 未开始播放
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
    }

    /**
     * A tap on the player closes an open resolution menu instead of toggling the controls. If a
     * play URL is set, it then starts playback when the state is 0 or replays when it is 6.
     * TextUtils.isEmpty treats both null and an empty URL as absent.
     */
    override fun onClickUiToggle(e: MotionEvent?) {
        if (isResolutionListShow) {
            animationOutResolutionList()
        } else {
            super.onClickUiToggle(e)
        }
        if (TextUtils.isEmpty(getPlayUrl())) {
            return
        }
        // 0: 未开始播放, 6: 播放完成
        if (mCurrentState == 0) {
            startPlayLogic()
        } else if (mCurrentState == 6) {
            rePlayLogic()
        }
    }

    /**
     * This flag holds a VR request until the next non-seek onPrepared, which is the only place it
     * turns VR mode on. enableVr(false) hides the button and clears the request, but does not call
     * enableVrMode.
     */
    private var mDelayEnableVr: Boolean = false
    fun enableVr(enable: Boolean) {
        this.mDelayEnableVr = enable
        if (enable) {
            tvVr?.visibility = View.VISIBLE
            tvVr?.setText(R.string.home_close_vr)
        } else {
            tvVr?.visibility = View.GONE
        }
    }

    /**
     * The URL is passed to setUp before the cover URL is stored and the thumbnail load begins.
     */
    fun setPlayUrl(playUrl: String?, thumbUrl: String?) {
        setUp( playUrl)
        this.coverImg = thumbUrl
        (mThumbImageView as? ImageView)?.let {
            Glide.with(this).load(thumbUrl).into(it)
        }
    }

    /**
     * Only followed == true hides the follow button; both false and null show it.
     */
    open fun setPublisherInfo(name: String?, head: String?, followed: Boolean?) {
        mPublisherName.text = name
        Glide.with(this)
            .load(head).apply(mOps).into(mPublisherHead)
        this.mFollowed = followed
        if (followed == true) {
            publisherFollow.visibility = View.GONE
        } else {
            publisherFollow.visibility = View.VISIBLE
        }
    }

    var mFollowed: Boolean? = false

    override fun onPrepared(isSeek: Boolean) {
        super.onPrepared(isSeek)
        // A prepare that follows a seek skips this block, so the resolution list and the pending
        // VR request are handled only on a fresh preparation.
        if (!isSeek) {
            initResolutionList(getVideoManger().getProgramInfoList())

            if (mDelayEnableVr) {
                tvVr?.setText(R.string.home_close_vr)
                getVideoManger().enableVrMode(true)
                mDelayEnableVr = false
            }
        }
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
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
        mBottomContainer?.visibility = View.VISIBLE
        mTopContainer?.visibility = View.VISIBLE
    }

    override fun onProgressAndTimeChange(
        progress: Int, secProgress: Int,
        currentTime: Long, totalTime: Long, isForUserTouch: Boolean
    ) {
        // When the duration is zero or negative, the whole progress layout is hidden and the base
        // class's progress update is skipped.
        if (totalTime <= 0) {
            mLayoutProgress.visibility = View.INVISIBLE
        } else {
            mLayoutProgress.visibility = View.VISIBLE
            super.onProgressAndTimeChange(progress, secProgress, currentTime, totalTime, isForUserTouch)
            // Both times arrive in milliseconds and are divided down to whole seconds; for
            // example, 125000 ms becomes 125.
            mTVDuration.text = StringUtil.second2String(totalTime / 1000)
            mTVCurrentPosition.text = StringUtil.second2String(currentTime / 1000)
        }
    }

    //切换分辨率
    private fun switchProgram(info: ProgramInfo) {
        // The label is updated at once, before the manager switches to the program with that id.
        mTvResolution.text = info.resolution
        getVideoManger().selectProgram(info.id)
    }


    open fun initResolutionList(infoList: List<ProgramInfo>) {
        // Falls back to no selected position when no program id matches currentProgramIndex; only a
        // matching item is marked selected and shown on the resolution button.
        mSelectedPosition = -1
        // For example, with ids [10, 20, 30] and a current index of 20, the loop stops at position
        // 1, marks that item selected and shows its resolution on the button.
        val currentPlayIndex: Long = getVideoManger().getCurrentProgramIndex()
        var index = 0
        for (info in infoList) {
            if (info.id == currentPlayIndex) {
                mSelectedPosition = index
                info.selected = true
                mTvResolution.text = info.resolution
                break
            }
            index++
        }


        // An empty list clears any existing adapter data and hides the button; when mAdapter is
        // still null, the safe calls do nothing.
        if (infoList.isEmpty()) {
            mAdapter?.list?.clear()
            mAdapter?.notifyDataSetChanged()
            mTvResolution.visibility = View.GONE
            return
        }
        mTvResolution.visibility = View.VISIBLE
        // The adapter and layout manager are created only once; later calls only replace the list
        // contents. Tapping the row that is already selected just closes the menu.
        if (mAdapter == null) {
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
        mAdapter?.list?.clear()
        mAdapter?.list?.addAll(infoList)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Visibility becomes GONE only when the animation ends, so isResolutionListShow stays true
     * while the menu slides out, and a second close request restarts the animation.
     */
    private fun animationOutResolutionList() {
        val out =
            AnimationUtils.loadAnimation(context, R.anim.home_resolution_meun_out)
        out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                mRvResolution.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        mRvResolution.startAnimation(out)
    }

    private val isResolutionListShow: Boolean
        private get() = mRvResolution.visibility == View.VISIBLE


    /**
     * When the resolution menu is open, back only closes it and consumes the key event.
     */
    override fun onKeyBack(): Boolean {
        if (isResolutionListShow) {
            animationOutResolutionList()
            return true
        }
        return super.onKeyBack()
    }

    /**
     * A single Runnable instance lets removeCallbacks cancel a hide that is still pending.
     */
    private val dismissScaleView = Runnable {
        mTvScale.visibility = View.INVISIBLE
    }

    /**
     * For example, a scale of 1.5 shows "150%". Each shown change cancels the pending hide and
     * restarts the 2000 ms timer. The first call after start or completion only clears the flag.
     */
    override fun onVideoScaleChanged(scale: Float) {
        if (!mFirstShowScale) {
            removeCallbacks(dismissScaleView)
            mTvScale.text = String.format("%d%%", (scale * 100).toInt())
            mTvScale.visibility = View.VISIBLE
            postDelayed(dismissScaleView, 2000)
        }
        mFirstShowScale = false
    }

    override fun isEdgeTouchControl(): Boolean {
        return true
    }

}
