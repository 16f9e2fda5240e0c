/*
 * Shows a portrait live-room screen. It reads a live id from the launching intent, loads the live
 * details through PlayVerticalViewModel, and fills the player, the camera-position lists, the like
 * count, the publisher info and a tabbed ViewPager from the returned LiveDetailWrap.
 * queryLiveDetails is the central path: its success branch stores mLiveDetailWrap, which
 * selectView, getCurrentLiveStatus and updateLikeNums read afterwards. The live status in the
 * detail decides which URL plays: a pull stream, a preview URL or a playback URL. enterFull and
 * exitFull move the one player view between two FrameLayouts, switch the orientation, and save or
 * restore the system-bar behaviour through mLastSys.
 */
package com.ixnevex.fc.component.home.ui.play

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.Utils
import com.ixnevex.fc.component.core.util.currentSystemBarsBehavior
import com.ixnevex.fc.component.core.util.keepScreenOn
import com.ixnevex.fc.component.core.util.resetSystemBarsBehavior
import com.ixnevex.fc.component.core.util.setFullScreen
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.core.view.LoadingTagView
import com.ixnevex.fc.component.core.view.keyboard.LibKeyboard
import com.ixnevex.fc.component.home.CommonUtils
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.MachineAdapter
import com.ixnevex.fc.component.home.adapter.MultipleViewAdapter
import com.ixnevex.fc.component.home.adapter.PagerNavigator2
import com.ixnevex.fc.component.home.player.VeriticalVideoPlayer
import com.ixnevex.fc.component.home.pojo.LiveDetail
import com.ixnevex.fc.component.home.pojo.LiveDetailWrap
import com.ixnevex.fc.component.home.pojo.LiveNav
import com.ixnevex.fc.component.home.pojo.LiveStream
import com.ixnevex.fc.component.home.pojo.LiverInfo
import com.ixnevex.fc.component.home.pojo.TaskGoods
import com.ixnevex.fc.component.home.ui.IntroductFragment
import com.ixnevex.fc.component.home.ui.LiveTaskFragment
import com.ixnevex.fc.component.home.ui.comment.CommentFragment
import com.ixnevex.fc.component.home.ui.live.LiveWaitView
import com.ixnevex.fc.component.home.view.HorizontalSpace
import com.ixnevex.fc.component.home.web.RichTxtFragment
import com.ixnevex.fc.component.player.TIMVideoManager
import com.ixnevex.fc.component.player.listener.OnVideoCapturedListener
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Resume and pause are forwarded to the shared TIMVideoManager instance and to the keyboard, and
 * onDestroy releases the player. Comment sending, follow, capture and login-gated clicks are
 * handled by listener and handler classes that receive this activity, which is why several members
 * are internal.
 */
class PlayVerticalActivity : BaseActivity() {


    /**
     * 备份的原状态，需要在退出后恢复
     */
    private var mLastSys: Int? = null

    /**
     * Created lazily on first access and scoped to this activity through ViewModelProvider. The
     * liveId set in onCreate therefore stays on the same instance that getLiveDetails, addComment
     * and followMatrix use later.
     */
    internal val mViewModel: PlayVerticalViewModel by lazy {
        ViewModelProvider(this).get(
            PlayVerticalViewModel::class.java
        )
    }

    /**
     * Holds the value returned by bind in onCreate and is unbound in onDestroy. It is nullable, so
     * every caller goes through a safe call.
     */
    internal var mLibKeyboard: LibKeyboard? = null

    /**
     * 机位列表的adapter
     */
    private val mMachineAdapter: MachineAdapter by lazy { MachineAdapter() }

    /**
     * 多机位视图
     */
    private val mMultipleViewAdapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }

    /**
     * Assigned only in the success branch of queryLiveDetails. Reading it before the first
     * successful load throws UninitializedPropertyAccessException, so every reader needs a
     * completed load first.
     */
    internal lateinit var mLiveDetailWrap: LiveDetailWrap

    /**
     * Rebuilt on each load after the previous one is dismissed. enterFull hides it and exitFull
     * shows it again.
     */
    private var mLiveWaitView: LiveWaitView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keepScreenOn(true)
        setContentView(R.layout.home_activity_play_vertical)
        StatusBarHelper.setStatusColor(this, Color.parseColor("#191A1E"))

        // If the intent or the extra is missing, the id falls back to 0, and the view model then
        // queries with 0.
        mViewModel.liveId = intent?.getLongExtra("live_id", 0) ?: 0
        var lib = LibKeyboard(this)
        // Later code uses the value returned by bind, not the local lib.
        mLibKeyboard = lib.bind(findViewById(R.id.kb_container))

        // Player sizing and control listeners are set up before the first load, so every view
        // already has its handlers before any data arrives.
        initPlay()
        setListener()

        // The first load shows the loading state because needLoading defaults to true.
        queryLiveDetails()
    }

    private fun setListener() {

        // Comment and speech input open only for logged-in users. Otherwise the login flow starts
        // and no keyboard is shown.
        findViewById<TextView>(R.id.tv_comment).setOnClickListener {
            if (LibUserManager.isLogin(this)) {
                mLibKeyboard?.showKeyboard()
            } else {
                LibUserManager.toLogin(this)
            }

        }
        findViewById<ImageView>(R.id.imv_input_speech).setOnClickListener {
            if (LibUserManager.isLogin(this)) {
                mLibKeyboard?.showSpeech()
            } else {
                LibUserManager.toLogin(this)
            }
        }

        // The text goes through the view model. The emitted result goes to CommentSendHandler and
        // any failure to CommentSendErrorHandler. The flow is collected in lifecycleScope, so
        // collection stops when the activity is destroyed.
        mLibKeyboard?.setCommitCallback {
            // trimStart makes input that is only spaces count as empty. The text that is sent is
            // not trimmed: "  hi" is sent as it is, while "   " and null show the toast instead.
            if (it?.trimStart()?.isNotEmpty() == true) {
                mViewModel.addComment(it)
                    .onEach(CommentSendHandler(this)::invoke)
                    .catch { e -> CommentSendErrorHandler(this@PlayVerticalActivity)(this, e) }
                    .launchIn(lifecycleScope)
            } else {
                toast("\u8f93\u5165\u4e3a\u7a7a")
            }
        }

        // 800L goes to the listener together with the view. The like, follow and top-menu buttons
        // use the same value, and the capture buttons use 2000L.
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).imageScreen.let {
            it.setOnClickListener(FullScreenClickListener(it, 800L, this))
        }

        findViewById<ImageView>(R.id.ic_like).let {
            it.setOnClickListener(LoginClickListener(it, 800L, this))
        }
        findViewById<ImageView>(R.id.imv_error_back).setOnClickListener { onBackPressed() }
        // Tapping the error text retries the whole load, which shows the loading state again.
        findViewById<TextView>(R.id.tv_error).setOnClickListener {
            queryLiveDetails()
        }
    }


    /**
     * Each call collects one detail flow in lifecycleScope. onStart switches to loading only when
     * needLoading is true, so the wait view's refresh callback, which passes false, reloads
     * without covering the screen. Each emitted wrap replaces mLiveDetailWrap, then redraws the
     * views before choosing between the wait view and playback. An error shows a toast and the
     * retry state.
     */
    internal fun queryLiveDetails(needLoading: Boolean = true) {
        mViewModel.getLiveDetails()
            .onStart {
                if (needLoading) {
                    setLoadState(1)
                }
            }
            .onEach { liveDetailWrap: LiveDetailWrap ->
                mLiveDetailWrap = liveDetailWrap
                // State 3 hides both the loading group and the error views.
                setLoadState(3)
                findViewById<VeriticalVideoPlayer>(R.id.detail_player).titleView.text =
                    liveDetailWrap.detail.name

                // Runs on every emission, so both adapters get the fresh stream list.
                // initIndicator, by contrast, builds the tabs only once.
                initMultipleAdapter(liveDetailWrap.detail)
                initIndicator(liveDetailWrap.nav, liveDetailWrap.intro)
                findViewById<TextView>(R.id.like_num).text =
                    liveDetailWrap.intro.favourCount.toString()
                // The follow flag is true only when followed is non-null and exactly 1. Null or
                // any other value counts as not followed.
                findViewById<VeriticalVideoPlayer>(R.id.detail_player).setPublisherInfo(
                    liveDetailWrap.intro.matrixName,
                    liveDetailWrap.intro.matrixLogo,
                    null != liveDetailWrap.intro.followed && liveDetailWrap.intro.followed!! == 1
                )
                // The old wait view is dismissed first, so a reload never leaves two of them
                // stacked in wait_parent.
                mLiveWaitView?.dismiss()
                // getCurrentLiveStatus returns Int?. A null status takes the else branch, where
                // selectView matches no case and plays nothing.
                if (getCurrentLiveStatus() == 1 && liveDetailWrap.detail.openStatus == 1) {
                    mLiveWaitView = LiveWaitView(findViewById<FrameLayout>(R.id.wait_parent), lifecycleScope,
                        { toFollow() }, { queryLiveDetails(false) })
                    mLiveWaitView?.setData(liveDetailWrap)
                    mLiveWaitView?.show()
                } else {
                    // Playback starts with the first stream. A null or empty list passes null,
                    // which selectView handles per status.
                    selectView(liveDetailWrap.detail.liveStreamList?.firstOrNull())
                }

            }
            .catch {
                // NetDataUtil turns the throwable into display text. State 2 then shows the retry
                // text and the back button.
                toast(NetDataUtil.getMessage(it))
                setLoadState(2)
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Every message uses Toast.LENGTH_LONG.
     */
    internal fun toast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Fills two camera-position lists from the same stream list: recycler_machine below the player
     * and rv_top inside the slide-in menu. Clicking an item in either list calls selectView, and a
     * click in the menu also closes the menu.
     */
    private fun initMultipleAdapter(liveDetail: LiveDetail) {
        val liveStreamList = liveDetail.liveStreamList
        // With no streams, neither list is set up and no tvView listener is attached.
        if (liveStreamList.isNullOrEmpty()) return
        // With exactly one stream, the list and the player's tvView switch are hidden. With two or
        // more, their visibility is left unchanged.
        if (liveStreamList.size < 2) {
            findViewById<RecyclerView>(R.id.recycler_machine).visibility = View.GONE
            findViewById<VeriticalVideoPlayer>(R.id.detail_player).tvView.visibility = View.GONE
        }
        //初始化机位列表
        mMachineAdapter.setOnItemClickListener { _, liveStream, _ ->
            selectView(liveStream)
        }
        // resetData replaces the contents on every reload. enterFull later reads mDatas.size to
        // decide whether tvView is shown.
        mMachineAdapter.resetData(liveStreamList)
        val context: Context = this
        findViewById<RecyclerView>(R.id.recycler_machine).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Checking the decoration count keeps repeated loads from adding another HorizontalSpace
        // each time, which would widen the gaps.
        if (findViewById<RecyclerView>(R.id.recycler_machine).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.recycler_machine).addItemDecoration(
                HorizontalSpace(
                    SizeUtils.dp2px(context, 14.0f),
                    SizeUtils.dp2px(context, 14.0f)
                )
            )
        }
        findViewById<RecyclerView>(R.id.recycler_machine).adapter =
            mMachineAdapter

        mMultipleViewAdapter.setOnItemClickListener { _, liveStream, _ ->
            selectView(liveStream)
            topLayoutOut()
        }
        mMultipleViewAdapter.resetData(liveStreamList)
        findViewById<RecyclerView>(R.id.rv_top).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Same guard for the menu list, whose second spacing value is 60dp instead of 14dp.
        if (findViewById<RecyclerView>(R.id.rv_top).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.rv_top).addItemDecoration(
                HorizontalSpace(
                    SizeUtils.dp2px(context, 14.0f),
                    SizeUtils.dp2px(context, 60f)
                )
            )
        }
        findViewById<RecyclerView>(R.id.rv_top).adapter = mMultipleViewAdapter

        // tvView opens the menu through TopLayoutClickListener, and close_menu hides it again.
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).tvView.let {
            it.setOnClickListener(TopLayoutClickListener(it, 800L, this))
        }
        findViewById<ImageView>(R.id.close_menu).setOnClickListener { topLayoutOut() }
    }

    /**
     * Hides the menu at once, with no exit animation, unlike topLayoutIn.
     */
    private fun topLayoutOut() {
        findViewById<ConstraintLayout>(R.id.top_menu_layout).visibility = View.GONE
    }

    /**
     * The menu is made visible before home_channel_in starts, so the animation plays on a shown
     * view.
     */
    internal fun topLayoutIn() {
        findViewById<ConstraintLayout>(R.id.top_menu_layout).visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(this, R.anim.home_channel_in)
        findViewById<ConstraintLayout>(R.id.top_menu_layout).startAnimation(animation)
    }

    /**
     * Returns the status of the latest loaded detail, so mLiveDetailWrap must already be set.
     */
    internal fun getCurrentLiveStatus(): Int? {
        return mLiveDetailWrap.detail.status
    }

    /**
     * URL last handed to the player, used to avoid restarting the same stream.
     */
    private var mCurrentUrl: String? = null
    private fun selectViewPlayUrl(url: String?) {
        // A null or empty URL is ignored, and whatever is playing keeps playing.
        if (url.isNullOrEmpty()) return
        // TextUtils.equals compares content and accepts nulls. Choosing the stream that is already
        // playing does nothing. Choosing a different one stores the new URL and restarts playback.
        if (TextUtils.equals(mCurrentUrl, url)) return
        mCurrentUrl = url
        updateAndPlay(
            url,
            title = mLiveDetailWrap.detail.name,
            img = mLiveDetailWrap.detail.liveCover
        )
    }

    /**
     * Picks the URL by live status. Status 2 plays the stream's pullRtmp. Status 1 plays the
     * detail's preview URL, whichever stream was picked. Status 3 plays the stream's playbackUrl
     * and falls back to the detail's. Each branch sets the same tag text on the in-player and
     * outer LoadingTagView. Any other status changes nothing.
     */
    private fun selectView(liveStream: LiveStream?) {
        when (getCurrentLiveStatus()) {
            2 -> {
                // The elvis return leaves the method when the stream or its pullRtmp is null, so
                // the tags are not updated either.
                selectViewPlayUrl(liveStream?.stream?.pullRtmp ?: return)
                findViewById<VeriticalVideoPlayer>(R.id.detail_player).loadingTagView.setTagName(
                    "\u76f4\u64ad\u4e2d",
                    true
                )
                findViewById<LoadingTagView>(R.id.out_loading_tag_view).setTagName("\u76f4\u64ad\u4e2d", true)
            }
            1 -> {
                selectViewPlayUrl(mLiveDetailWrap.detail.perviewUrl)
                findViewById<VeriticalVideoPlayer>(R.id.detail_player).loadingTagView.setTagName(
                    "\u5f85\u76f4\u64ad",
                    true
                )
                findViewById<LoadingTagView>(R.id.out_loading_tag_view).setTagName("\u5f85\u76f4\u64ad", true)
            }
            3 -> {
                var url = liveStream?.playbackUrl
                // Example: a stream whose playbackUrl is "" falls back to the detail's
                // playbackUrl. If that is empty too, selectViewPlayUrl ignores it, but the tags
                // still change.
                if (url.isNullOrEmpty()) {
                    url = mLiveDetailWrap.detail.playbackUrl
                }
                selectViewPlayUrl(url)
                findViewById<VeriticalVideoPlayer>(R.id.detail_player).loadingTagView.setTagName(
                    "\u56de\u770b",
                    true
                )
                findViewById<LoadingTagView>(R.id.out_loading_tag_view).setTagName("\u56de\u770b", true)
            }
        }
    }

    /**
     * Scans the fragments attached to supportFragmentManager and returns the first whose exact
     * class name matches, so subclasses do not match. Returns null when that tab has not been
     * created yet.
     */
    internal fun getIntroFragment(): IntroductFragment? {
        supportFragmentManager.fragments.forEach {
            if (it.javaClass.name == IntroductFragment::class.java.name) {
                return it as? IntroductFragment
            }
        }
        return null
    }

    /**
     * Same lookup for the comment tab. Returns null when no CommentFragment is attached.
     */
    internal fun getCommentFragment(): CommentFragment? {
        supportFragmentManager.fragments.forEach {
            if (it.javaClass.name == CommentFragment::class.java.name) {
                return it as? CommentFragment
            }
        }
        return null
    }

    /**
     * Sizes the normal-mode frame and wires the controls inside and outside the player. Both
     * follow buttons start hidden, and both capture buttons share one lambda.
     */
    private fun initPlay() {
        val widthScreen = CommonUtils.getWindowWidth(this)
        var lp = findViewById<FrameLayout>(R.id.frame_normal).layoutParams
        lp.width = widthScreen
        // Height follows width: a window 1080 px wide gives 1080 / 1.77 = 610.17, which truncates
        // to 610 px.
        lp.height = (widthScreen / 1.77).toInt()
        findViewById<FrameLayout>(R.id.frame_normal).layoutParams = lp
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).titleView.setOnClickListener {
            onBackPressed()
        }

        findViewById<VeriticalVideoPlayer>(R.id.detail_player).publisherFollow.let {
            it.setOnClickListener(FollowLoginClickListener(it, 800L, this))
        }
        // Starts hidden. toFollow hides it again after a successful follow.
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).publisherFollow.visibility =
            View.GONE
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).hideTop()

        // The shadow radius is 5dp converted to pixels, with zero x and y offsets.
        findViewById<TextView>(R.id.out_tv_title).setShadowLayer(
            SizeUtils.dp2px(this, 5.0f)
                .toFloat(),
            0.0f,
            0.0f,
            0x4D000000
        )

        findViewById<TextView>(R.id.out_tv_title).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.out_follow).let {
            it.setOnClickListener(ImageFollowLoginClickListener(it, 800L, this))
        }
        findViewById<ImageView>(R.id.out_follow).visibility = View.GONE
        // performClick runs whatever listener tvView has. tvView gets TopLayoutClickListener only
        // once initMultipleAdapter has run with at least one stream.
        findViewById<ImageView>(R.id.out_imv_tv).singleClick {
            findViewById<VeriticalVideoPlayer>(R.id.detail_player).tvView.performClick()
        }


        // isFullScreen is read at click time, not at setup time, and passed to
        // VideoCaptureListener together with this activity.
        val captureClick: (View) -> Unit = {
            val isTVScreenState: Boolean =
                if (findViewById<VeriticalVideoPlayer>(R.id.detail_player) != null) findViewById<VeriticalVideoPlayer>(
                    R.id.detail_player
                ).isFullScreen else false
            TIMVideoManager.getInstance().capture(VideoCaptureListener(this, isTVScreenState))
        }
        // Both capture buttons use 2000L and the same lambda, so capturing behaves the same from
        // inside and outside the player.
        findViewById<ImageView>(R.id.out_image_camera).let {
            it.setOnClickListener(CaptureLoginClickListener(it, 2000L, this, captureClick))
        }
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).captureView.let {
            it.setOnClickListener(CaptureViewLoginClickListener(it, 2000L, this, captureClick))
        }
    }

    /**
     * After a successful follow, the in-player follow button is hidden and the intro tab and wait
     * view are told to update. A failure only shows a toast. LiveWaitView also receives this
     * method as its follow callback.
     */
    internal fun toFollow() {
        mViewModel.followMatrix()
            .onEach {
                findViewById<VeriticalVideoPlayer>(R.id.detail_player).publisherFollow.visibility =
                    View.GONE
                // Nothing happens here if the intro tab has not been created yet.
                getIntroFragment()?.updateFollow()
                mLiveWaitView?.updateFlow()
            }
            .catch {
                toast(NetDataUtil.getMessage(it))
            }
            .launchIn(lifecycleScope)
    }


    /**
     * 设置播放url
     */
    private fun updateAndPlay(url: String?, title: String?, img: String?) {
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).titleView.text = title
        // The URL and cover are set before startPlayLogic, so playback starts on the new source.
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).setPlayUrl(url, img)
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).startPlayLogic()
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).updateScreenState()
        // The outer title mirrors the player title, so both show the same text in either screen
        // mode.
        findViewById<TextView>(R.id.out_tv_title).text = title
    }

    /**
     * The values match STATE_LOADING, STATE_ERROR and STATE_NORMAL. State 1 shows only the loading
     * group, state 2 only the error text and back button, and state 3 hides all three. Any other
     * value changes nothing.
     */
    internal fun setLoadState(state: Int) {
        when (state) {
            1 -> {
                findViewById<TextView>(R.id.tv_error).visibility = View.GONE
                findViewById<ImageView>(R.id.imv_error_back).visibility = View.GONE
                findViewById<Group>(R.id.loading_view).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imv_error_back).visibility = View.VISIBLE
                findViewById<Group>(R.id.loading_view).visibility = View.GONE
            }

            3 -> {
                findViewById<TextView>(R.id.tv_error).visibility = View.GONE
                findViewById<ImageView>(R.id.imv_error_back).visibility = View.GONE
                findViewById<Group>(R.id.loading_view).visibility = View.GONE
            }
        }
    }

    /**
     * Builds the tab strip and pager once. Later loads return at the first check because the pager
     * already has an adapter, so the tabs stay as they were built from the first successful load.
     */
    private fun initIndicator(nav: List<LiveNav>, liverInfo: LiverInfo) {
        if (null != findViewById<ViewPager>(R.id.view_pager).adapter) return
        val magicIndicator = CommonNavigator(this)
        magicIndicator.isSkimOver = true
        // Tab titles follow the nav order, which is the same order PagerAdapter uses for its
        // pages.
        val icon = nav.map { it.name }
        magicIndicator.adapter = PagerNavigator2(
            icon, findViewById(R.id.view_pager)
        )
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = magicIndicator
        val liveId = mViewModel.liveId
        val pagerAdapter = PagerAdapter(supportFragmentManager, nav, liveId, liverInfo)
        // The limit equals the page count, so every tab fragment stays created once built, and the
        // fragment lookups by class can find it.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = nav.size
        findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter

        // Index of the first nav with nav_type 2, the type PagerAdapter turns into
        // CommentFragment. Example: types [1, 2, 6] give 1. If no nav matches, it stays 0.
        var commentPosition = 0
        for (item in nav) {
            if (item.nav_type == 2) {
                commentPosition = nav.indexOf(item)
                break
            }
        }
        // The comment bar starts visible only when the comment page is page 0. Otherwise it stays
        // hidden until that page is selected.
        if (commentPosition != 0) {
            findViewById<LinearLayout>(R.id.linear_comment).visibility = View.GONE
        }

        // The helper keeps the indicator and pager in step. The listener below only toggles the
        // comment bar.
        ViewPagerHelper.bind(findViewById(R.id.magic_indicator), findViewById(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // Shows the comment input only while the comment page is selected.
            override fun onPageSelected(position: Int) {
                findViewById<LinearLayout>(R.id.linear_comment).visibility =
                    if (position == commentPosition) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * When the player is still in full-screen state, this re-applies the full-screen window setup
     * on return.
     */
    override fun onStart() {
        super.onStart()
        if (findViewById<VeriticalVideoPlayer>(R.id.detail_player).isFullScreen) {
            setFullScreen()
        }

    }

    /**
     * Player resume and pause go through the shared TIMVideoManager instance, not through the
     * view.
     */
    override fun onResume() {
        super.onResume()
        TIMVideoManager.getInstance().onResume()
    }

    /**
     * The keyboard and the player pause before super.onPause runs.
     */
    override fun onPause() {
        mLibKeyboard?.onPause()
        TIMVideoManager.getInstance().onPause()
        super.onPause()
    }

    /**
     * Teardown order: dismiss the wait view, release the player, unbind the keyboard, then call
     * super.
     */
    override fun onDestroy() {
        mLiveWaitView?.dismiss()

        // 清空自定义View
        val player = findViewById<VeriticalVideoPlayer>(R.id.detail_player)
        player?.release()
        mLibKeyboard?.unbind()
        super.onDestroy()
    }

    /**
     * Updates both the cached intro count and the label, so mLiveDetailWrap must already be
     * loaded.
     */
    fun updateLikeNums(likeNums: Int) {
        mLiveDetailWrap.intro.favourCount = likeNums
        findViewById<TextView>(R.id.like_num).text = likeNums.toString()
    }

    /**
     * Back is taken by the first open layer, in this order: the keyboard, the top menu, the video
     * manager's own handling, then landscape mode, which leaves full screen instead of closing.
     * Only in portrait with none of these open does the default back handling run.
     */
    override fun onBackPressed() {
        if (mLibKeyboard?.isShow() == true) {
            mLibKeyboard?.dismiss()
            return
        }
        if (findViewById<ConstraintLayout>(R.id.top_menu_layout).visibility == View.VISIBLE) {
            topLayoutOut()
            return
        }
        if (TIMVideoManager.getInstance().handleBackPress()) {
            return
        }
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            exitFull()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 退出全屏
     */
    internal fun exitFull() {

        // Returns early when already in portrait, so a repeated call does nothing.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The same player view is moved, not recreated. A view can have only one parent, so it is
        // removed from frame_screen before it is added to frame_normal.
        findViewById<FrameLayout>(R.id.frame_screen).removeView(
            findViewById<VeriticalVideoPlayer>(R.id.detail_player)
        )
        var lp = findViewById<VeriticalVideoPlayer>(R.id.detail_player).layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).layoutParams = lp
        findViewById<FrameLayout>(R.id.frame_normal).addView(
            findViewById<VeriticalVideoPlayer>(R.id.detail_player)
        )
        // Screen state 1 and hideTop here pair with screen state 2 and showTop in enterFull.
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).setScreenState1(1)
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).hideTop()

        // Restores the bar behaviour that enterFull saved in mLastSys, clears FLAG_FULLSCREEN and
        // sets the status colour used in onCreate.
        resetSystemBarsBehavior(mLastSys)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        StatusBarHelper.setStatusColor(this, Color.parseColor("#191A1E"))
        mLiveWaitView?.visible()
    }

    /**
     * 进入全屏
     */
    internal fun enterFull() {
        // Returns when already in landscape, so a repeated call does not overwrite mLastSys with
        // the full-screen behaviour.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return
        }
        // The wait view is hidden during full screen, and exitFull makes it visible again.
        mLiveWaitView?.invisible()

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        findViewById<FrameLayout>(R.id.frame_normal).removeView(
            findViewById<VeriticalVideoPlayer>(R.id.detail_player)
        )
        var lp = findViewById<VeriticalVideoPlayer>(R.id.detail_player).layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).layoutParams = lp
        findViewById<FrameLayout>(R.id.frame_screen).addView(
            findViewById<VeriticalVideoPlayer>(R.id.detail_player)
        )
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).setScreenState1(2)
        findViewById<VeriticalVideoPlayer>(R.id.detail_player).showTop()

        // In full screen, the camera switch is shown only when more than one stream was loaded.
        if (mMachineAdapter.mDatas.size > 1) {
            findViewById<VeriticalVideoPlayer>(R.id.detail_player).tvView.visibility = View.VISIBLE
        } else {
            findViewById<VeriticalVideoPlayer>(R.id.detail_player).tvView.visibility = View.GONE
        }

        // Saved before setFullScreen changes it, so exitFull can restore the earlier behaviour.
        mLastSys = currentSystemBarsBehavior()
        setFullScreen()
    }

    /**
     * Maps each nav entry to a tab fragment by nav_type. Type 2 gives comments, 6 rich text from
     * nav_desc, 7 a task fragment built from nav_recomm JSON, and any other type the intro
     * fragment with the liver info. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the selected
     * page resumed.
     */
    private class PagerAdapter(
        fm: FragmentManager, val navList: List<LiveNav>, val liveId: Long, val liverInfo: LiverInfo
    ) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return navList.size
        }

        override fun getItem(position: Int): Fragment {
            val navItem: LiveNav = navList[position]
            return when (navItem.nav_type) {
                2 -> {
                    CommentFragment.newInstance(liveId)
                }
                6 -> {
                    RichTxtFragment.newInstance(navItem.nav_desc)
                }

                7 -> {
                    // Gson returns null for a null nav_recomm, and the safe calls below handle
                    // that case.
                    val taskGoods = Gson().fromJson(navItem.nav_recomm, TaskGoods::class.java)
                    val builder = StringBuilder()
                    // Task ids are joined with commas, with no trailing comma, and a null id
                    // becomes 0. Example: ids 5, null, 9 give "5,0,9". An empty or missing task
                    // list gives an empty string.
                    taskGoods?.taskList?.also { taskList ->
                        var i = 0
                        taskList.forEach { task ->
                            builder.append(task.id ?: 0L)
                            // ++i counts the ids appended so far, so no comma follows the last
                            // one.
                            if (++i < taskList.size) {
                                builder.append(",")
                            }
                        }
                    }
                    // Only the first section's id is passed, as a string, or null when there is no
                    // section.
                    val goodsId = taskGoods?.sectionList?.firstOrNull()?.id?.toString()
                    LiveTaskFragment.newInstance(builder.toString(), goodsId)
                }
                else -> {
                    // The liver info is set on the new fragment inside apply, before getItem
                    // returns it to the pager.
                    IntroductFragment.newInstance(liveId).apply {
                        setIntroduct(liverInfo)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Names for the values that setLoadState handles.
         */
        private const val STATE_LOADING = 1
        private const val STATE_ERROR = 2
        private const val STATE_NORMAL = 3
        /**
         * Both multipleLive overloads forward to live. The fragment version does nothing when the
         * fragment has no context.
         */
        @JvmStatic
        fun multipleLive(fragment: Fragment, liveId: Long) {
            fragment.context?.also {
                live(it, liveId)
            }
        }

        @JvmStatic
        fun multipleLive(activity: Activity, liveId: Long) {
            live(activity, liveId)
        }

        @JvmStatic
        fun live(context: Context, liveId: Long) {
            // When a FragmentActivity can be resolved from the context, the launch block goes to
            // checkLogin. Otherwise only the login flow starts and this screen is not opened.
            val activity = Utils.getFragmentActivity(context)
            if (activity != null) {
                LibUserManager.checkLogin(activity) {
                    // The id travels in the live_id extra that onCreate reads.
                    context.startActivity(
                        Intent(context, PlayVerticalActivity::class.java).putExtra("live_id", liveId)
                    )
                }
            } else {
                LibUserManager.toLogin(context)
            }
        }

    }


}
