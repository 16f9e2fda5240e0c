/*
 * Drives a vertical ViewPager2 video feed whose pages come from a fragment-scoped
 * VideoPgeViewModel. onViewCreated stores the subclass's queryType in the view model, builds the
 * adapter and refresh layout in initViews, then subscribes to the view model's LiveData. Data
 * flows from refreshPage or the pager's load-more listener into the view model, and back through
 * the mVideoPage observer, which replaces or appends adapter items and updates the first-page
 * state views. Playback is started by page selection, onShow and a main-looper handler that
 * auto-plays after a pull-to-refresh, and is paused through the shared TIMVideoManager in
 * onHidden. initViews must run before onObserveAll, because the observers read the lateinit
 * mPageAdapter and mPageLoadMoreListener.
 */
package com.ixnevex.fc.component.home.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.fc.component.core.app.BaseLazyFragment
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserCallback
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.DYLoadingView
import com.ixnevex.fc.component.core.view.OnPage2LoadListener
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.BaseVideoPageAdapter
import com.ixnevex.fc.component.home.adapter.BaseVideoPageViewHolder
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.ui.play.PlayDetailActivity
import com.ixnevex.fc.component.home.ui.tv.TVPageFragment
import com.ixnevex.fc.component.home.view.DyMainRefreshHeader
import com.ixnevex.fc.component.player.TIMVideoManager
import java.lang.ref.WeakReference
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper

abstract class BaseVideoPageFragment<VH : BaseVideoPageViewHolder, T : BaseVideoPageAdapter<VH>> :
    BaseLazyFragment() {
    /**
     * Assigned once in initViews from onCreatePageAdapter; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPageAdapter: T
        protected set
    /**
     * Read only by toDetail and cleared in onDestroyView, so a detail launch after the view is
     * destroyed does nothing.
     */
    private var mReferenceVideoPage: WeakReference<BaseVideoPageFragment<VH, T>>? = null

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
     * recreation while the fragment lives.
     */
    val mViewModel: VideoPgeViewModel by lazy {
        ViewModelProvider(this).get(VideoPgeViewModel::class.java)
    }
    /**
     * Stays 1 until the first mVideoPage emission sets it to 0; it is passed to both refreshPage
     * and loadPage.
     */
    private var mIsFirstRequest = 1
    /**
     * When a subclass sets this false, the pager's load-more callback still fires but requests
     * nothing.
     */
    protected var enableLoadMore = true
    private lateinit var mPageLoadMoreListener: OnPage2LoadListener
    /**
     * For the followed type, a logged-out user sees page_no_login and no request is sent;
     * otherwise that view is hidden, the loading state shown and page one requested. loginCallback
     * calls this again after login.
     */
    override fun onLoadLazyData() {
        if (mViewModel.mType == VideoPgeViewModel.TYPE_FOLLOWED) {
            if (!LibUserManager.isLogin(requireContext())) {
                requireView().findViewById<View>(R.id.page_no_login)?.visibility = View.VISIBLE
                return
            }
        }
        requireView().findViewById<View>(R.id.page_no_login)?.visibility = View.GONE
        setFirstPageState(STATE_FIRST_LOADING)
        refreshPage()
    }

    /**
     * Mirrors the last value given to setMenuVisibility, for subclasses to read.
     */
    protected var mMenuVisible = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_fragment_video_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The type must be set before initViews, since any request made afterwards depends on it.
        mViewModel.mType = queryType
        mReferenceVideoPage = WeakReference(this)
        initViews()
        initOutProgress()
        onObserveAll()
        LibUserManager.register(loginCallback)
    }

    /**
     * Walks up from the parent of out_progress_group turning clipChildren off, so the progress
     * bars can draw beyond their parents' bounds. The walk stops at the first ClipTagFrameLayout,
     * whose own parent is also unclipped; without one it runs to the root.
     */
    private fun initOutProgress() {
        val progressParent = requireView().findViewById<FrameLayout>(R.id.out_progress_group).parent
        var viewGroup: ViewGroup? = if (progressParent is ViewGroup) {
            progressParent
        } else {
            null
        }
        while (null != viewGroup) {
            if (viewGroup.clipChildren) {
                viewGroup.clipChildren = false
            }
            //找到实现了clipTag裁剪的ClipTagFrameLayout，停止向上遍历
            if (TextUtils.equals(
                    "com.ixnevex.fc.component.core.view.ClipTagFrameLayout",
                    viewGroup.javaClass.name
                )
            ) {
                val clipTagParent = viewGroup.parent
                val clipTagParentGroup = if (clipTagParent is ViewGroup) {
                    clipTagParent
                } else {
                    null
                }
                clipTagParentGroup?.clipChildren = false
                break
            } else {
                val nextParent = viewGroup.parent
                viewGroup = if (nextParent is ViewGroup) {
                    nextParent
                } else {
                    null
                }
            }
        }
    }

    /**
     * Covers only the two seek bars; the group holding them is shown and hidden by the
     * scroll-state callback in initViews.
     */
    protected fun setOutProgressVisibility(visibility: Int) {
        this.requireView().findViewById<SeekBar>(R.id.bottom_progressbar).visibility = visibility
        this.requireView().findViewById<SeekBar>(R.id.progressbar).visibility = visibility
    }

    protected open fun onObserveAll() {
        // Any delivered batch, first or later, drops mIsFirstRequest to 0.
        mViewModel.mVideoPage.observe(viewLifecycleOwner, Observer {
            mIsFirstRequest = 0
            // Measured against the adapter count before this batch is added, or 0 on a refresh. For
            // example, 10 items shown and total 25 gives true; a null total counts as 0 and gives
            // false.
            val refresh = mViewModel.isRefreshSucceedData()
            val hasMore = (if (refresh) 0 else mPageAdapter.itemCount) < (it.total ?: 0)
            // On a refresh the list is replaced and the empty or normal state chosen. Auto-play
            // runs only when a pull-refresh set mNeedAutoPlayAfterRefresh and both this fragment
            // and its parent are visible; the flag is cleared either way.
            if (refresh) {
                mPageAdapter.clear()
                mPageAdapter.addAll(it.data)
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                if (mPageAdapter.mDatas.isEmpty()) {
                    setFirstPageState(STATE_FIRST_EMPTY)
                } else {
                    setFirstPageState(STATE_FIRST_NORMAL)
                }
                if (mNeedAutoPlayAfterRefresh && mPageAdapter.itemCount > 0 && !isHidden && isVisible) {
                    val fragment = parentFragment
                    if (fragment != null && fragment.isVisible) {
                        // After 100 ms the handler plays index 0; a new pull-refresh removes this
                        // message first.
                        mHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAYER, 100)
                    }
                }
                mNeedAutoPlayAfterRefresh = false
            } else {
                // Appended pages finish the pager listener's loading, and also the refresh
                // layout's footer when more remain.
                mPageAdapter.addAll(it.data)
                mPageLoadMoreListener.finishLoadMore()
                if (hasMore) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
            }
            // Once everything is loaded, the footer shows no-more and the pager listener stops
            // triggering until refreshPage turns it back on.
            if (!hasMore) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                    .finishLoadMoreWithNoMoreData()
                mPageLoadMoreListener.enableLoadMore = false
            }
        })
        mViewModel.mPageErrorState.observe(viewLifecycleOwner, Observer {
            when (it) {
                // first page failed
                VideoPgeViewModel.STATE_PAGE_FIRST_ERROR -> {
                    setFirstPageState(STATE_FIRST_ERROR)
                }
                // loading more failed
                VideoPgeViewModel.STATE_PAGE_LOAD_MORE_ERROR -> {
                    // Finishing here lets the next approach to the end try loading again.
                    mPageLoadMoreListener.finishLoadMore()
                    Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show()
                }
            }
        })
        mViewModel.mMsg.observe(viewLifecycleOwner, Observer {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onResume() {
        super.onResume()
        val fragment = parentFragment
        // Without a parent, or with a visible parent, playback resumes; a hidden parent tab keeps
        // it stopped.
        if (fragment == null || fragment.isVisible) {
            onShow()
        }
    }

    override fun onPause() {
        // The shared player is paused before the fragment itself pauses.
        this.onHidden()
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onHidden()
        } else {
            onShow()
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        mMenuVisible = menuVisible
    }

    protected val currentPageIndex: Int
        get() = requireView().findViewById<ViewPager2>(R.id.view_page)?.currentItem ?: -1

    /**
     * Moves to index right away, but starts playback 200 ms later through the pager's message
     * queue.
     */
    protected fun selectedPageAndPlay(index: Int, smoothScroll: Boolean = false) {
        requireView().findViewById<ViewPager2>(R.id.view_page)?.setCurrentItem(index, smoothScroll)
        requireView().findViewById<ViewPager2>(R.id.view_page)?.postDelayed({
            mPageAdapter.startPlay(
                index,
                false,
                requireView().findViewById<SeekBar>(R.id.bottom_progressbar),
                requireView().findViewById<SeekBar>(R.id.progressbar)
            )
        }, 200)
    }

    /**
     * 后台重启播放
     */
    protected open fun onShow() {
        // Resumes at the current item with the second argument true, unlike the other startPlay
        // calls, which pass false.
        mPageAdapter.startPlay(
            requireView().findViewById<ViewPager2>(R.id.view_page).currentItem,
            true,
            requireView().findViewById<SeekBar>(R.id.bottom_progressbar),
            requireView().findViewById<SeekBar>(R.id.progressbar)
        )
    }

    protected open fun onHidden() {
        // TIMVideoManager is a singleton, so this pauses whatever video it is playing.
        TIMVideoManager.getInstance().onPause()
    }

    override fun onDestroyView() {
        // Pending handler messages are removed before the view goes away; otherwise
        // WHAT_AUTO_PLAYER would call requireView on a destroyed view and throw
        // IllegalStateException.
        LibUserManager.unregister(loginCallback)
        TIMVideoManager.getInstance().releaseAllVideos()
        mHandler.removeCallbacksAndMessages(null)
        mPageAdapter.destroy()
        mReferenceVideoPage?.clear()
        super.onDestroyView()
    }

    /**
     * Called once from initViews; the result becomes mPageAdapter and the pager's adapter.
     */
    protected abstract fun onCreatePageAdapter(): T

    /**
     * Read in onViewCreated and compared with VideoPgeViewModel.TYPE_FOLLOWED to decide whether
     * login is required.
     */
    protected abstract val queryType: Int

    open fun initViews() {
        // The listener is given the pager and a threshold of 3, and its callback asks for the next
        // page only while enableLoadMore holds.
        mPageLoadMoreListener = OnPage2LoadListener(
            requireView().findViewById<ViewPager2>(R.id.view_page),
            3
        ) {
            if (enableLoadMore) mViewModel.loadPage(mIsFirstRequest)
        }
        mPageAdapter = onCreatePageAdapter()
        mPageAdapter.enableStatistics(true)
        // Keeps three pages on each side of the current one bound.
        requireView().findViewById<ViewPager2>(R.id.view_page).offscreenPageLimit = 3
        requireView().findViewById<ViewPager2>(R.id.view_page)
            .registerOnPageChangeCallback(mPageLoadMoreListener)
        requireView().findViewById<ViewPager2>(R.id.view_page)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // view type 2 is a feed item, not a video
                    val type = mPageAdapter.getItemViewType(position)
                    // Video pages play only while this fragment is visible and not hidden;
                    // selecting a page of type VH_TYPE_AD pauses the player instead.
                    if (type != BaseVideoPageAdapter.VH_TYPE_AD && isVisible && !isHidden) {
                        mPageAdapter.startPlay(
                            position,
                            false,
                            requireView().findViewById<SeekBar>(R.id.bottom_progressbar),
                            requireView().findViewById<SeekBar>(R.id.progressbar)
                        )
                    } else if (type == BaseVideoPageAdapter.VH_TYPE_AD) {
                        TIMVideoManager.getInstance().onPause()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // The progress group is hidden while dragging or settling, and shown again at
                    // idle unless the current page is of type VH_TYPE_AD.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        //当前是信息流，否则是视频时
                        if (mPageAdapter.getItemViewType(currentPageIndex) != BaseVideoPageAdapter.VH_TYPE_AD) {
                            requireView().findViewById<FrameLayout>(R.id.out_progress_group).visibility =
                                View.VISIBLE
                        }
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.out_progress_group).visibility =
                            View.INVISIBLE
                    }
                }
            })
        requireView().findViewById<ViewPager2>(R.id.view_page).orientation =
            ViewPager2.ORIENTATION_VERTICAL
        requireView().findViewById<ViewPager2>(R.id.view_page).adapter = mPageAdapter
        initRefreshLayout()
        // Retry shows the loading state and requests page one again.
        requireView().findViewById<TextView>(R.id.tv_error_btn).singleClick {
            setFirstPageState(STATE_FIRST_LOADING)
            refreshPage()
        }
        requireView().findViewById<Button>(R.id.btn_login).singleClick {
            LibUserManager.toLogin(requireContext())
        }
    }

    protected fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        requireView().findViewById<ViewPager2>(R.id.view_page).registerOnPageChangeCallback(callback)
    }

    protected fun unregisterOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        requireView().findViewById<ViewPager2>(R.id.view_page)
            .unregisterOnPageChangeCallback(callback)
    }

    /**
     * Runs on the main looper, so startPlay and view lookups happen on the UI thread; returning
     * true marks each message as handled.
     */
    private val mHandler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            WHAT_AUTO_PLAYER -> {
                mPageAdapter.startPlay(
                    0,
                    false,
                    requireView().findViewById<SeekBar>(R.id.bottom_progressbar),
                    requireView().findViewById<SeekBar>(R.id.progressbar)
                )
                onPlayAtAfterRefresh()
            }
        }
        return@Handler true
    }

    /**
     * Called only from mHandler, right after the post-refresh auto-play of index 0.
     */
    protected abstract fun onPlayAtAfterRefresh()

    private fun toDetail(videoItem: VideoItem, reverseLandscape: Boolean) {
        // Launches through the weak reference, so nothing opens once onDestroyView has cleared it.
        mReferenceVideoPage?.get()?.run {
            PlayDetailActivity.play(this, videoItem, reverseLandscape)
        }
    }

    private var mNeedAutoPlayAfterRefresh = false
    protected fun jumpToDetail(videoItem: VideoItem, reverseLandscape: Boolean = false) {
        // TVPageFragment opens detail directly; every other page goes through
        // LibUserManager.checkLogin first.
        if (this is TVPageFragment) {
            toDetail(videoItem, reverseLandscape)
        } else {
            LibUserManager.checkLogin(this) {
                toDetail(videoItem, reverseLandscape)
            }
        }
    }

    /**
     * 刷新
     */
    private fun initRefreshLayout() {
        // The header sits below the status bar plus a 5 dp gap; for example, if dp2px gives 15 and
        // the status bar is 72, the header margin is 87.
        val headerHeight = SizeUtils.dp2px(context, MARGIN_TOP_DP) +
            StatusBarHelper.getStatusBarHeight(context)
        val header = DyMainRefreshHeader(context).apply {
            this.setHeaderTopMargin(headerHeight)
            (parentFragment as? DyMainRefreshHeader.OnHeaderListener)?.run {
                setOnHeaderListener(this)
            }
        }
        with(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)) {
            setRefreshHeader(header)
            setEnableOverScrollBounce(false)
            setEnableHeaderTranslationContent(false)
            val footer = ClassicsFooter(context)
            setRefreshFooter(footer)
            setDragRate(0.4f)
            setEnableAutoLoadMore(true)
            // The layout's own load-more stays off; further pages are requested by
            // mPageLoadMoreListener as the pager nears the end.
            setEnableLoadMore(false)
            // A pull cancels any pending auto-play and sets the flag that lets the next refresh
            // result start index 0.
            setOnRefreshListener {
                mHandler.removeMessages(WHAT_AUTO_PLAYER)
                mNeedAutoPlayAfterRefresh = true
                refreshPage()
                onRefreshByPull()
            }
        }
    }

    protected open fun onRefreshByPull() {}

    protected fun refreshPage() {
        // Re-enables the pager listener, which the mVideoPage observer turns off once all items
        // are loaded.
        mPageLoadMoreListener.enableLoadMore = true
        mViewModel.refreshPage(mIsFirstRequest)
    }

    private fun setFirstPageState(state: Int) {
        // Every state first ends the refresh animation, then shows at most one of the empty text,
        // error page or loading view; NORMAL hides all three.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        when (state) {
            STATE_FIRST_EMPTY -> {
                requireView().findViewById<TextView>(R.id.tv_empty).isVisible = true
                requireView().findViewById<View>(R.id.page_error).isVisible = false
                requireView().findViewById<DYLoadingView>(R.id.loading_view).isVisible = false
            }
            STATE_FIRST_ERROR -> {
                requireView().findViewById<TextView>(R.id.tv_empty).isVisible = false
                requireView().findViewById<View>(R.id.page_error).isVisible = true
                requireView().findViewById<DYLoadingView>(R.id.loading_view).isVisible = false
            }
            STATE_FIRST_LOADING -> {
                requireView().findViewById<TextView>(R.id.tv_empty).isVisible = false
                requireView().findViewById<View>(R.id.page_error).isVisible = false
                requireView().findViewById<DYLoadingView>(R.id.loading_view).isVisible = true
            }
            STATE_FIRST_NORMAL -> {
                requireView().findViewById<TextView>(R.id.tv_empty).isVisible = false
                requireView().findViewById<View>(R.id.page_error).isVisible = false
                requireView().findViewById<DYLoadingView>(R.id.loading_view).isVisible = false
            }
        }
    }

    /**
     * A login with a non-null user reloads the page, which also hides page_no_login; logout
     * changes nothing.
     */
    private val loginCallback = object : LibUserCallback {

        override fun onLogin(user: LibUser?) {
            user?.run {
                onLoadLazyData()
            }
        }

        override fun onLogout(user: LibUser?) {

        }
    }

    companion object {
        /**
         * Message code for the delayed auto-play posted by the mVideoPage observer.
         */
        private const val WHAT_AUTO_PLAYER = 1

        const val STATE_FIRST_EMPTY = 1
        const val STATE_FIRST_ERROR = 2
        const val STATE_FIRST_LOADING = 3
        const val STATE_FIRST_NORMAL = 4
        const val MARGIN_TOP_DP = 5f
    }
}
