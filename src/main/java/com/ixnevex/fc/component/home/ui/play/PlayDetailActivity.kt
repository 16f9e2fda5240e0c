/*
 * Plays one video on a detail screen, and sends other kinds of VideoItem to the screens that
 * handle them. The companion play overloads choose a destination by item type. Ordinary videos go
 * through start, which packs the item into Intent extras; onCreate unpacks them to set the
 * orientation, the share-capture button, the publisher info and the player URL. For TV items the
 * activity also loads a paged horizontal channel list into a top menu, lets a tap switch the
 * stream in place, leaves when the device is turned upright, and can start background playback
 * when the app stops. PlayDetailViewModel holds the matrix id, TV class id and paging state, and
 * its LiveData drives the channel adapter, the follow button and the toasts.
 */
package com.ixnevex.fc.component.home.ui.play

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.animation.AnimationUtils
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.core.app.ActivityStackCallbacks
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.Utils
import com.ixnevex.fc.component.core.util.keepScreenOn
import com.ixnevex.fc.component.core.util.setFullScreen
import com.ixnevex.fc.component.core.view.CaptureShareDialog
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.core.web.X5BrowserActivity
import com.ixnevex.fc.component.home.CommonUtils
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.ChannelAdapter
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.ui.video.VideoPageFragment
import com.ixnevex.fc.component.home.view.HorizontalSpace
import com.ixnevex.fc.component.home.zhuohe.ZHBridge
import com.ixnevex.fc.component.player.TIMVideoManager
import com.ixnevex.fc.component.player.listener.OnVideoCapturedListener
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.easysocial.EasySocial
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter
import me.bravanex.android.rvhelper.adapter.ext.OnLoadMoreListener
import com.ixnevex.fc.component.home.player.VideoDetailPlayer

/**
 * @item PlayDetailActivity
 * @description 视频详情播放
 */
class PlayDetailActivity : BaseActivity() {

    /**
     * Values carried in the "orientation" extra. ORIENTATION_PORTRAIT equals 2, so start can pass
     * a style of 2 straight through as the orientation.
     */
    companion object {
        private const val ORIENTATION_LANDSCAPE = 1
        private const val ORIENTATION_PORTRAIT = 2
        private const val ORIENTATION_REVERSE_LANDSCAPE = 3

        /**
         * Entry point from an Activity that picks a screen by item.type; only types not matched
         * here reach start. A slow-live item launches nothing unless it has a liveUrl and the
         * activity is a FragmentActivity.
         */
        @JvmStatic
        fun play(activity: Activity, item: VideoItem, reverseLandscape: Boolean = false) {
            when {
                item.type == VideoItem.TYPE_INTERACTIVE -> {
                    IvPlayDetailActivity.play(activity, item)
                }
                item.type == VideoItem.TYPE_MULTIPLE_LIVE -> {
                    PlayVerticalActivity.multipleLive(activity, item.id ?: 0)
                }
                item.type == VideoItem.TYPE_H5 -> {
                    X5BrowserActivity.start(activity, item.name, item.externalLinks)
                }
                item.type == VideoItem.TYPE_SLOW_LIVE -> {
                    item.liveUrl?.let { liveUrl ->
                        (activity as? FragmentActivity)?.let {
                            ZHBridge(it).start(liveUrl)
                        }
                    }
                }
                item.type == VideoItem.TYPE_MULTIPLE_VIEW -> {
                    BaseLiveActivity.play(activity, item, VSMPlayDetailActivity::class.java)
                }
                else -> {
                    start(activity, item, reverseLandscape)
                }
            }
        }

        /**
         * Same dispatch as the Activity overload, but from a Fragment. The fallback to start is
         * skipped when the fragment has no context, and the slow-live branch uses requireActivity,
         * which throws if the fragment is detached.
         */
        @JvmStatic
        fun play(fragment: Fragment, item: VideoItem, reverseLandscape: Boolean = false) {
            when {
                item.type == VideoItem.TYPE_INTERACTIVE -> {
                    IvPlayDetailActivity.play(fragment, item)
                }
                item.type == VideoItem.TYPE_MULTIPLE_LIVE -> {
                    PlayVerticalActivity.multipleLive(fragment, item.id ?: 0)
                }
                item.type == VideoItem.TYPE_H5 -> {
                    X5BrowserActivity.start(fragment, item.name, item.externalLinks)
                }
                item.type == VideoItem.TYPE_SLOW_LIVE -> {
                    item.liveUrl?.let { liveUrl ->
                        ZHBridge(fragment.requireActivity()).start(liveUrl)
                    }
                }
                item.type == VideoItem.TYPE_MULTIPLE_VIEW -> {
                    BaseLiveActivity.play(fragment, item, VSMPlayDetailActivity::class.java)
                }
                else -> {
                    fragment.context?.let {
                        start(it, item, reverseLandscape)
                    }
                }
            }
        }

        /**
         * Dispatch from a plain Context. The slow-live branch needs Utils.getFragmentActivity to
         * find a FragmentActivity for the context; otherwise nothing is launched.
         */
        @JvmStatic
        fun play(context: Context, item: VideoItem, reverseLandscape: Boolean = false) {
            when {
                item.type == VideoItem.TYPE_INTERACTIVE -> {
                    IvPlayDetailActivity.start(context, item)
                }
                item.type == VideoItem.TYPE_MULTIPLE_LIVE -> {
                    PlayVerticalActivity.live(context, item.id ?: 0)
                }
                item.type == VideoItem.TYPE_H5 -> {
                    X5BrowserActivity.start(context, item.name, item.externalLinks)
                }
                item.type == VideoItem.TYPE_SLOW_LIVE -> {
                    Utils.getFragmentActivity(context)?.let {
                        item.liveUrl?.let { liveUrl ->
                            ZHBridge(it).start(liveUrl)
                        }
                    }
                }
                item.type == VideoItem.TYPE_MULTIPLE_VIEW -> {
                    BaseLiveActivity.play(context, item, VSMPlayDetailActivity::class.java)
                }
                else -> {
                    start(context, item, reverseLandscape)
                }
            }
        }

        /**
         * Builds the Intent whose extra keys onCreate reads back, and returns without launching
         * when item.url is null. Example: style 2 sends verticalImg as the cover with orientation
         * 2 (portrait). Style 0, or a null style, sends img with orientation 1, or with
         * orientation 3 when reverseLandscape is true.
         */
        private fun start(context: Context, item: VideoItem, reverseLandscape: Boolean) {
            val url = item.url ?: return
            val intent = Intent(context, PlayDetailActivity::class.java)
            val isVr = item.type == VideoItem.TYPE_VR || item.type == VideoItem.TYPE_VR360
            // 封面图。横图 竖图取不同字段
            val style = item.style ?: 0
            if (style != 2) {
                intent.putExtra("img", item.img)
            } else {
                intent.putExtra("img", item.verticalImg)
            }
            intent.putExtra("video_id", item.id ?: 0L)
            intent.putExtra("url", url)
            intent.putExtra("title", item.name)
            intent.putExtra("is_tv", item.isTVData)
            intent.putExtra("tv_class_id", item.tvClassId ?: 0L)
            intent.putExtra("publish_name", item.userName)
            intent.putExtra("publish_head", item.userLogo)
            // followed is compared with the Int 1, so any other value, or null, gives false.
            intent.putExtra("publish_follow", item.followed?.equals(1) ?: false)
            intent.putExtra("matrix_id", item.matrixId ?: 0L)
            intent.putExtra("is_vr", isVr)
            item.h5Url?.let {
                intent.putExtra("share_url", it)
            }
            // 视频竖向，播放器竖向展示；视频横向，播放器当前规则（右反左正）
            intent.putExtra("orientation",
                if (style != 2) (if (reverseLandscape) ORIENTATION_REVERSE_LANDSCAPE else ORIENTATION_LANDSCAPE)
                else style
            )
            context.startActivity(intent)
        }
    }

    /**
     * Turns raw sensor angles into quarter turns and calls block when the device is held near
     * portrait either way up. enableOrientation creates it only for TV playback.
     */
    private class DetailOrientationListener(
        context: Context,
        private val block: () -> Unit
    ) : OrientationEventListener(context) {

        override fun onOrientationChanged(orientation: Int) {
            // OrientationEventListener reports ORIENTATION_UNKNOWN (-1) while the device lies
            // flat, so negative values are ignored.
            if (orientation < 0) return

            // 4舍5入
            val number = orientation + 45

            // Adding 45 before the integer division rounds to the nearest quarter turn: 30 → 75 →
            // 0, 100 → 145 → 90, 330 → 375 → 360 → 0. So 315–44 degrees maps to 0 and 135–224
            // degrees maps to 180.
            val degree = (number / 90 * 90) % 360

            if (degree == 0 || degree == 180) {
                block.invoke()
            }
        }

    }

    /**
     * Set in onStop when background playback starts, so onResume stops it only in that case.
     */
    private var mInBackgroundPlay = false
    private var mOrientationListener: DetailOrientationListener? = null
    private var mTitle: String? = null
    private var mUserLogo: String? = null
    /**
     * The requestedOrientation from before onCreate overrides it; onBackPressed restores it before
     * finishing.
     */
    private var mLastOrientation = 0

    // 频道信息
    private val mChannelAdapter by lazy {
        // Lazy, so it is first built when initChannel, or a mVideoPage or mPageErrorState
        // emission, touches it.
        DelegateAdapter(ChannelAdapter(R.layout.home_item_channel), true)
    }
    /**
     * Stays null until the end of onCreate. enableOrientation returns early unless it is true, so
     * only TV playback uses the rotate-to-exit listener.
     */
    private var mIsTV: Boolean? = null
    private fun enableOrientation() {
        if (mIsTV != true) return
        // The listener is created at most once, and only while the system auto-rotate setting is
        // on. It is re-enabled on each resume; if auto-rotate is off, it is not enabled.
        val isOpen = CommonUtils.isOpenAutoRotate(this)
        if (isOpen && mOrientationListener == null) {
            // The callback disables the listener before going back, so further sensor events
            // during the exit cannot call onBackPressed again.
            mOrientationListener = DetailOrientationListener(applicationContext) {
                disableOrientation()
                onBackPressed()
            }
        }
        if (isOpen) mOrientationListener?.enable()
    }

    private fun disableOrientation() {
        mOrientationListener?.disable()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 保持屏幕常亮
        keepScreenOn(true)
        setContentView(R.layout.home_activity_play_detail)
        // Saved before the when block below replaces it.
        mLastOrientation = requestedOrientation
        // A missing intent gives null here, which falls into the else branch and forces landscape.
        this.intent?.getIntExtra("orientation", ORIENTATION_LANDSCAPE).let {
            when (it) {
                ORIENTATION_PORTRAIT -> { // 竖屏，不修改方向
                }
                ORIENTATION_REVERSE_LANDSCAPE -> { // 横屏 右反
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
                else -> requestedOrientation = // 横屏
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        val url = this.intent?.getStringExtra("url")
        val title = this.intent?.getStringExtra("title")
        var img = this.intent?.getStringExtra("img")
        val userName = this.intent?.getStringExtra("publish_name")
        val userLog = this.intent?.getStringExtra("publish_head")
        // publish_follow defaults to true, so a missing extra counts as already followed.
        val userFollow = this.intent?.getBooleanExtra("publish_follow", true)
        val isTV = this.intent?.getBooleanExtra("is_tv", false)
        val matrixId = this.intent?.getLongExtra("matrix_id", 0) ?: 0
        val isVr = this.intent?.getBooleanExtra("is_vr", false) ?: false
        val shareUrl = this.intent?.getStringExtra("share_url")
        val videoId = this.intent?.getLongExtra("video_id", 0) ?: 0

        // 分享
        val captureView = findViewById<VideoDetailPlayer>(R.id.detail_player).captureView
        captureView.setOnClickListener {
            val time = System.currentTimeMillis()
            // Taps within 2000 ms of the last accepted tap are ignored unless the clicked view is
            // Checkable. The timestamp is updated only when a tap passes.
            if (time - captureView.lastClickTime > 2000 || it is Checkable) {
                captureView.lastClickTime = time
                // Capture starts only inside checkLogin's callback. The captured bitmap goes to
                // CaptureShareDialog together with the title, share URL and cover.
                LibUserManager.checkLogin(this) {
                    TIMVideoManager.getInstance().capture(object : OnVideoCapturedListener {
                        override fun onVideoCaptured(bitmap: Bitmap) {
                            val dialog = CaptureShareDialog(this@PlayDetailActivity, title, shareUrl, bitmap, img) {
                                // The share count is reported only for a non-zero video id. On
                                // success VideoPageFragment.sShareSucceed is emitted; errors are
                                // printed. The flow runs in lifecycleScope.
                                if (videoId != 0L) {
                                    mViewModel.incVideoShare(videoId)
                                        .onEach { VideoPageFragment.sShareSucceed.emit(videoId) }
                                        .catch { it.printStackTrace() }
                                        .launchIn(lifecycleScope)
                                }
                            }
                            // Restores full-screen mode once the dialog closes.
                            dialog.setOnDismissListener { setFullScreen() }
                            dialog.show()
                        }
                    })
                }
            }
        }

        // Click listeners and LiveData observers are in place before any load starts, including
        // the first loadChannel in initChannel further down.
        initPlay()
        observeAll()

        // Must be set before followed is computed, because that check reads mMatrixId.
        mViewModel.mMatrixId = matrixId

        // 播放地址异常，退出
        if (url == null) {
            // Shows a toast and goes back without starting the player; the later setup steps are
            // skipped.
            Toast.makeText(this, "播放地址异常", Toast.LENGTH_SHORT).show()
            onBackPressed()
            return
        }

        // View counting is skipped for TV streams.
        if (isTV != true) {
            mViewModel.incVideoScan(videoId)
        }
        findViewById<VideoDetailPlayer>(R.id.detail_player).enableVr(isVr)
        // 是否需要关注
        val followed = userFollow == true || isTV == true || mViewModel.mMatrixId == 0L
        if (isTV == true) {
            val classId = this.intent?.getLongExtra("tv_class_id", 0)
            // A tv_class_id of 0, or a missing one, leaves the view model's tvClassId untouched.
            if (classId != null && classId != 0L) {
                mViewModel.tvClassId = classId
            }
            // TV streams play without a cover image.
            img = null
            initChannel()
        }
        updateAndPlay(url, title, img, userName, userLog, followed)
        // Assigned just before enableOrientation, which reads it.
        mIsTV = isTV
        enableOrientation()
    }

    private fun initPlay() {
        findViewById<VideoDetailPlayer>(R.id.detail_player).titleView.setOnClickListener {
            onBackPressed()
        }
        findViewById<VideoDetailPlayer>(R.id.detail_player).publisherFollow.setOnClickListener {
            mViewModel.followMatrix()
        }
    }

    /**
     * Shared by the first launch and by channel switches. It updates the title and publisher, sets
     * the URL and cover, and starts playback. It also keeps the title and logo for
     * startBackgroundPlay in onStop.
     */
    private fun updateAndPlay(
        url: String, title: String?, img: String?, user: String?,
        logo: String?, needFollow: Boolean?
    ) {
        findViewById<VideoDetailPlayer>(R.id.detail_player).titleView.text = title
        findViewById<VideoDetailPlayer>(R.id.detail_player).setPublisherInfo(user, logo, needFollow)
        findViewById<VideoDetailPlayer>(R.id.detail_player).setPlayUrl(url, img)
        findViewById<VideoDetailPlayer>(R.id.detail_player).startPlayLogic()
        mTitle = title
        mUserLogo = logo
    }

    private fun observeAll() {
        mViewModel.mVideoPage.observe(this) {
            it.data?.let { list ->
                mChannelAdapter.adapter.addData(list)
                mChannelAdapter.notifyDataSetChanged()
            }
            // A null total counts as 0, which marks loading complete at once. Example: 20 items
            // with total 20 completes; 20 items with total 45 keeps paging.
            if (mChannelAdapter.adapter.itemCount >= (it.total ?: 0)) {
                mChannelAdapter.moreComplete()
            }
        }

        mViewModel.mPageErrorState.observe(this) {
            when (it) {
                // A first-page failure shows the full error layout, and a later-page failure shows
                // the retry footer. Other states change nothing.
                PlayDetailViewModel.STATE_PAGE_FIRST_ERROR -> {
                    mChannelAdapter.error()
                }
                PlayDetailViewModel.STATE_PAGE_LOAD_MORE_ERROR -> {
                    mChannelAdapter.moreFail()
                }
            }
        }

        // Any emission hides the follow button, whatever its value.
        mViewModel.followed.observe(this) {
            findViewById<VideoDetailPlayer>(R.id.detail_player).publisherFollow.isVisible = false
        }

        mViewModel.mMsg.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called only for TV items. It shows the channel button and wires the top menu, error layouts,
     * retry hooks and paging before the first loadChannel.
     */
    private fun initChannel() {
        findViewById<VideoDetailPlayer>(R.id.detail_player).tvChannel.isVisible = true
        findViewById<TextView>(R.id.tv_top_title).setText(R.string.home_switch_channel2)

        findViewById<VideoDetailPlayer>(R.id.detail_player).tvChannel.setOnClickListener {
            topLayoutIn()
        }
        findViewById<ImageView>(R.id.close_menu).setOnClickListener {
            topLayoutOut()
        }

        mChannelAdapter.setFootViewLayout(R.layout.home_horizontal_foot_view)
        mChannelAdapter.setLoadingLayout(R.layout.core_layout_dy_loading)
        mChannelAdapter.setErrorLayout(R.layout.core_layout_default_error)

        // 重新加载
        mChannelAdapter.setOnErrorClickListener {
            // The error-layout retry shows the full loading layout, while the footer retry below
            // shows the loading footer. Both call loadChannel.
            mChannelAdapter.loading()
            mViewModel.loadChannel()
        }

        // 重新加载更多
        mChannelAdapter.setOnFailRetryListener {
            mChannelAdapter.moreLoading()
            mViewModel.loadChannel()
        }

        // 点击事件
        mChannelAdapter.adapter.setOnItemClickListener { _, data, _ ->
            selectChannel(data)
        }

        // 加载更多
        findViewById<RecyclerView>(R.id.rv_top).addOnScrollListener(object :
            OnLoadMoreListener(3) {
            // Scrolling near the end of the horizontal list asks the view model for more channels.
            override fun onLoadMore() {
                mViewModel.loadChannel()
            }
        })
        // 首次加载
        setAdapter2TopRv(mChannelAdapter)
        mViewModel.loadChannel()
    }

    private fun setAdapter2TopRv(adapter: RecyclerView.Adapter<*>) {
        findViewById<RecyclerView>(R.id.rv_top).apply {
            layoutManager = LinearLayoutManager(this@PlayDetailActivity, LinearLayoutManager.HORIZONTAL, false)
            // Spacing values of 14 dp and 60 dp are converted to pixels for HorizontalSpace.
            addItemDecoration(HorizontalSpace(SizeUtils.dp2px(this@PlayDetailActivity, 14f), SizeUtils.dp2px(this@PlayDetailActivity, 60f)))
            this.adapter = adapter
        }
    }

    /**
     * Switches the stream in place, with no cover and needFollow true, then closes the menu. A
     * channel without a url is ignored.
     */
    private fun selectChannel(channel: VideoItem) {
        val url = channel.url ?: return
        updateAndPlay(url, channel.name, null, channel.userName, channel.userLogo, true)
        topLayoutOut()
    }

    private fun topLayoutOut() {
        findViewById<ConstraintLayout>(R.id.top_menu_layout).isVisible = false
    }

    private fun topLayoutIn() {
        findViewById<ConstraintLayout>(R.id.top_menu_layout).isVisible = true
        val anim = AnimationUtils.loadAnimation(this, R.anim.home_channel_in)
        findViewById<ConstraintLayout>(R.id.top_menu_layout).startAnimation(anim)
    }

    override fun onBackPressed() {
        // Back first closes an open channel menu. Next, TIMVideoManager may consume it. Only after
        // that is the saved orientation restored and the activity finished.
        if (findViewById<ConstraintLayout>(R.id.top_menu_layout).isVisible) {
            topLayoutOut()
            return
        }
        if (TIMVideoManager.getInstance().handleBackPress()) {
            return
        }
        requestedOrientation = mLastOrientation
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start, not only once at creation.
        setFullScreen()
    }

    override fun onResume() {
        super.onResume()
        TIMVideoManager.getInstance().onResume()
        enableOrientation()
        // Background playback is stopped only if onStop started it; the flag is then cleared
        // either way.
        if (mInBackgroundPlay) {
            TIMVideoManager.getInstance().stopBackgroundPlay(this)
        }
        mInBackgroundPlay = false
    }

    override fun onPause() {
        // The sensor listener is off while the activity is paused, so it cannot close the screen
        // in the background.
        disableOrientation()
        TIMVideoManager.getInstance().onPause()
        super.onPause()
        // Passing 0 for both animations turns off the transition.
        overridePendingTransition(0, 0)
    }

    override fun onStop() {
        super.onStop()
        // Background playback starts only for TV streams, only when
        // ActivityStackCallbacks.sActivityCount reports zero, and only with the TV-background
        // setting on.
        if (mIsTV == true && ActivityStackCallbacks.sActivityCount == 0
            && CommonUtils.isOpenTvBackground(this)
        ) {
            mInBackgroundPlay = true
            TIMVideoManager.getInstance().startBackgroundPlay(this, mTitle, "后台播放中...", mUserLogo)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result on to EasySocial as well.
        EasySocial.getInstance().onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy runs.
        findViewById<VideoDetailPlayer>(R.id.detail_player)?.release()
        EasySocial.getInstance().release(this)
        super.onDestroy()
    }

    /**
     * Lazy, so the ViewModelProvider is first built when onCreate uses it, after the activity is
     * attached.
     */
    internal val mViewModel by lazy {
        ViewModelProvider(this).get(PlayDetailViewModel::class.java)
    }
}
