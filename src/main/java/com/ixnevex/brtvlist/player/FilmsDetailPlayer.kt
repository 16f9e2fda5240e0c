/*
 * Video player view for a film detail screen, built on a base player whose state callbacks it
 * overrides to keep its own controls in sync. setPlayUrl hands the URL to the base setUp and loads
 * the thumbnail with Glide. When the base reports a prepare that is not a seek, the video
 * manager's program list fills a resolution menu, and picking an entry calls selectProgram.
 * Full-screen state, set from outside, decides whether the resolution label and top bar show and
 * how wide the title may grow. Each UI-state change swaps the bottom play icon and reports playing
 * or not to the optional listener.
 */
package com.ixnevex.brtvlist.player

import android.content.Context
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
import com.ixnevex.brtvlist.R
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.core.util.StringUtil
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.player.listener.OnGotChildUrlListener
import com.ixnevex.fc.component.player.pojo.ProgramInfo
import com.ixnevex.fc.component.player.video.TIMStandardPlayer

import me.bravanex.android.devkit.utils.SizeUtils

open class FilmsDetailPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TIMStandardPlayer(context, attrs, defStyle) {

    /**
     * Given true when the playing UI is shown, and false on the pause, normal or completion
     * states.
     */
    private var playListener: ((Boolean) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.blist_player_films_detail
    }

    /**
     * The views below are bound in initView; reading them before it runs throws a lateinit error.
     */
    lateinit var titleView: TextView
        private set
    lateinit var mRvResolution: RecyclerView
    lateinit var mTvResolution: TextView
    lateinit var mTvScale: TextView
    lateinit var imageScreen: ImageView

    private lateinit var mBottomStartButton: ImageView

    private lateinit var mTVDuration: TextView

    private lateinit var mTVCurrentPosition: TextView

    private lateinit var mLayoutProgress: View
    private var mAdapter: ResolutionAdapter? = null
    /**
     * Adapter index of the chosen program, or -1 when none matches; the item click callback
     * compares against it so that re-picking the current row does not switch programs.
     */
    private var mSelectedPosition = -1
    /**
     * Changed only by setFullScreenState; the view never derives it from its own size.
     */
    private var mIsFullScreen = false

    fun isFullScreen(): Boolean {
        return mIsFullScreen
    }

    /**
     * The caller must keep this in step with the real screen mode. In full screen the resolution
     * label shows only if the menu adapter holds at least one item, and the title may grow to
     * 400dp. Otherwise the label and top bar hide and the title is capped at 200dp.
     */
    fun setFullScreenState(isFullscreen: Boolean) {
        mIsFullScreen = isFullscreen
        if (isFullscreen) {
            // A null adapter, as before the first list is filled, counts as zero items.
            if (mRvResolution.adapter?.itemCount ?: 0 > 0) {
                mTvResolution.visibility = VISIBLE
            } else {
                mTvResolution.visibility = GONE
            }
            titleView.maxWidth = SizeUtils.dp2px(context, 400f)
            mTopContainer?.visibility = VISIBLE
        } else {
            mTvResolution.visibility = GONE
            titleView.maxWidth = SizeUtils.dp2px(context, 200f)
            mTopContainer?.visibility = GONE
        }
    }

    override fun initView(context: Context) {
        super.initView(context)
        // A plain ImageView thumbnail lets setPlayUrl cast mThumbImageView and load into it.
        setThumbImageView(ImageView(context))
        titleView = findViewById(R.id.tv_title)
        mRvResolution = findViewById(R.id.rv_resolution)
        mTvResolution = findViewById(R.id.tv_resolution)
        mBottomStartButton = findViewById(R.id.bottom_start)
        mTVDuration = findViewById(R.id.tv_duration)
        mTVCurrentPosition = findViewById(R.id.tv_current_time)
        mLayoutProgress = findViewById(R.id.layout_progress)
        imageScreen = findViewById(R.id.image_screen)
        mTvScale = findViewById(R.id.tv_scale)
        // Asks the base player for child URLs and passes a target URL to the home module service;
        // a null target or a missing service does nothing.
        findViewById<View>(R.id.imv_tv)?.singleClick { view ->
            callChildUrl(object : OnGotChildUrlListener {
                override fun onGotChildUrls(
                    targetUrl: String?,
                    parentUrl: String?,
                    childUrls: List<String>?
                ) {
                    targetUrl ?: return
                    val services = ServiceUtil.getModuleHomeService()
                    services?.toTVLink(view.context, targetUrl)
                }
            })
        }

        // Shadow radius of 5dp with no offset; 0x4D000000 is black at alpha 0x4D.
        titleView.setShadowLayer(SizeUtils.dp2px(context, 5f).toFloat(), 0f, 0f, 0x4D000000)
        mTvResolution.setOnClickListener {
            // Opening only plays the slide-in and shows the list; closing always goes through
            // animationOutResolutionList.
            mRvResolution.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.blist_resolution_meun_in
                )
            )
            mRvResolution.visibility = View.VISIBLE
        }
        // A finger lift seen here starts the close animation; returning false leaves the event to
        // the list's own handling.
        mRvResolution.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                animationOutResolutionList()
            }
            false
        }
        // Any state other than the two noted below toggles play and pause through the video
        // manager.
        mBottomStartButton.setOnClickListener {
            // 0: not started yet, 6: playback completed
            if (mCurrentState == 0) {
                startPlayLogic()
            } else if (mCurrentState == 6) {
                rePlayLogic()
            } else {
                getVideoManger().togglePlay()
            }
        }
    }

    /**
     * With the menu open, a tap only closes it instead of toggling the controls; outside full
     * screen the top bar is then forced hidden. With a URL set, a tap on an idle or finished view
     * also starts or replays playback.
     */
    override fun onClickUiToggle(e: MotionEvent?) {
        if (isResolutionListShow()) {
            animationOutResolutionList()
        } else {
            super.onClickUiToggle(e)
        }
        if (!mIsFullScreen) {
            mTopContainer?.visibility = GONE
        }
        // Without a URL, start and replay are skipped.
        if (getPlayUrl().isNullOrEmpty()) return
        // 0: not started yet, 6: playback completed
        if (mCurrentState == 0) {
            startPlayLogic()
        } else if (mCurrentState == 6) {
            rePlayLogic()
        }
    }

    /**
     * The cast guards against a thumb view of another type; thumbUrl goes straight to Glide.
     */
    fun setPlayUrl(hlsUrl: String?, thumbUrl: String?) {
        this.setUp(hlsUrl)
        (mThumbImageView as? ImageView)?.let { Glide.with(this).load(thumbUrl).into(it) }
    }

    override fun onPrepared(isSeek: Boolean) {
        super.onPrepared(isSeek)
        // Only a prepare that is not a seek rebuilds the menu from the manager's program list.
        if (!isSeek) {
            initResolutionList(getVideoManger().getProgramInfoList())
        }
    }

    override fun onVideoScaleChanged(scale: Float) {
        // The first scale report after setup or completion is swallowed, so only later changes
        // show. Example: scale 1.5 shows "150%" for 2 seconds, and a new change cancels the
        // pending hide and restarts the timer.
        if (!mFirstShowScale) {
            removeCallbacks(dismissScaleView)
            mTvScale.text = String.format("%d%%", (scale * 100).toInt())
            mTvScale.visibility = VISIBLE
            postDelayed(dismissScaleView, 2000)
        }
        mFirstShowScale = false
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        // Re-arms the skip of the first scale report for the next playback.
        mFirstShowScale = true
    }

    override fun onCompletion() {
        super.onCompletion()
        mFirstShowScale = true
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        mBottomStartButton.setImageResource(R.mipmap.blist_player_ic_start)
        playListener?.invoke(false)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        mBottomStartButton.setImageResource(R.mipmap.blist_player_ic_pause)
        playListener?.invoke(true)
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        mBottomStartButton.setImageResource(R.mipmap.blist_player_ic_start)
        playListener?.invoke(false)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        mBottomStartButton.setImageResource(R.mipmap.blist_player_ic_start)
        // Completion shows both bars, then hides the top bar again outside full screen, as
        // setFullScreenState does.
        mBottomContainer?.visibility = VISIBLE
        mTopContainer?.visibility = VISIBLE
        if (!mIsFullScreen) {
            mTopContainer?.visibility = GONE
        }
        playListener?.invoke(false)
    }

    override fun isEdgeTouchControl(): Boolean {
        return true
    }

    override fun onProgressAndTimeChange(
        progress: Int,
        secProgress: Int,
        currentTime: Long,
        totalTime: Long,
        isForUserTouch: Boolean
    ) {
        // A zero or unknown duration hides the time row and skips the base update. Example:
        // currentTime 65000 ms and totalTime 3600000 ms reach second2String as 65 and 3600
        // seconds.
        if (totalTime <= 0) {
            mLayoutProgress.visibility = INVISIBLE
        } else {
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
    }

    /**
     * Sets the label before asking the manager to switch; the caller updates the adapter's
     * selection.
     */
    private fun switchProgram(program: ProgramInfo) {
        mTvResolution.text = program.resolution
        getVideoManger().selectProgram(program.id)
    }

    /**
     * No index is selected when no entry's id matches videoManger.currentProgramIndex;
     * only a matching entry gets selected and sets the label text. An empty list clears any
     * earlier adapter contents and hides the label.
     */
    open fun initResolutionList(infoList: List<ProgramInfo>) {
        // Reset first so that an earlier selection cannot survive when no id matches. Example: ids
        // [10, 20, 30] with current value 20 give position 1 and the second entry's label.
        mSelectedPosition = -1
        val selectedProgramId = getVideoManger().getCurrentProgramIndex()
        for ((index, programInfo) in infoList.withIndex()) {
            if (programInfo.id == selectedProgramId) {
                mSelectedPosition = index
                programInfo.apply {
                    // Marks the item itself; unmatched entries keep whatever selected flag they
                    // already carry.
                    selected = true
                }
                mTvResolution.text = programInfo.resolution
                break
            }
        }
    // Runs after the search, so for an empty list the position stays -1.
    if (infoList.isEmpty()) {
        mAdapter?.list?.clear()
        mAdapter?.notifyDataSetChanged()
        mTvResolution.visibility = GONE
        return
    }
        // The adapter and layout manager are created once and reused for later lists. The click
        // callback switches programs only when a different row is picked, and any pick closes the
        // menu.
        if (mAdapter == null){
            mAdapter = ResolutionAdapter { position, info ->
                if (mSelectedPosition != position) {
                    val oldPosition = mSelectedPosition
                    mSelectedPosition = position
                    mAdapter?.updateSelected(position, oldPosition)
                    switchProgram(info)
                }
                animationOutResolutionList()
            }.apply {
                mRvResolution.setLayoutManager(LinearLayoutManager(context))
                mRvResolution.adapter = this
            }
        }

        // Replaces the adapter's contents with infoList in place.
        mAdapter?.list?.clear()
        mAdapter?.list?.addAll(infoList)
        mAdapter?.notifyDataSetChanged()
        // The list is non-empty here, so the label follows full-screen state alone.
        if (mIsFullScreen) {
            mTvResolution.visibility = VISIBLE
        } else {
            mTvResolution.visibility = GONE
        }
    }

    /**
     * Visibility becomes GONE only when the animation ends, so the list still counts as shown
     * while sliding out, and another tap starts a new out animation.
     */
    private fun animationOutResolutionList() {
        val outAnimation =
            AnimationUtils.loadAnimation(context, R.anim.blist_resolution_meun_out)
        outAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation?) {}
            override fun onAnimationRepeat(anim: Animation?) {}
            override fun onAnimationEnd(anim: Animation?) {
                mRvResolution.visibility = GONE
            }
        })
        mRvResolution.startAnimation(outAnimation)
    }

    private fun isResolutionListShow(): Boolean {
        return mRvResolution.visibility == VISIBLE
    }

    /**
     * Back closes an open resolution menu and consumes the key; otherwise the base handles it.
     */
    override fun onKeyBack(): Boolean {
        if (isResolutionListShow()) {
            animationOutResolutionList()
            return true
        }

        return super.onKeyBack()
    }

    /**
     * True until the first scale report after setup or completion consumes it.
     */
    private var mFirstShowScale = true

    /**
     * INVISIBLE keeps the scale label's layout space while it is hidden.
     */
    private val dismissScaleView = Runnable { mTvScale.visibility = INVISIBLE }

    /**
     * Returns the URL currently set on the base player.
     */
    fun getOutUlr(): String? {
        return getPlayUrl()
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setPlayListener(listener: (Boolean) -> Unit) {
        playListener = listener
    }
}
