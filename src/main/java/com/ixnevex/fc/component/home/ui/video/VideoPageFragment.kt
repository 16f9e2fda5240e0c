/*
 * Shows a vertical ViewPager2 of videos and manages a "clean screen" mode that hides the parent's
 * top layout and each page's overlay. On the recommend feed, the overlay comes back when the user
 * starts dragging. When scrolling settles on a page that is playing, a delayed handler message
 * hides it again after 10 seconds. A tap toggles between the two states. The adapter's
 * mGlobalCleanFlag turns all of this automatic behaviour off. Share counts go up either through
 * the companion sShareSucceed flow or through shareSucceed after the server call. A follow
 * listener is registered on lazy load and unregistered in onDestroyView.
 */
package com.ixnevex.fc.component.home.ui.video

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.ixnevex.fc.component.core.module.IMainView
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.FollowChangeCallback
import com.ixnevex.fc.component.core.util.FollowUtil
import com.ixnevex.fc.component.core.view.CaptureShareDialog
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.ui.BaseVideoPageFragment
import com.ixnevex.fc.component.home.ui.HomeFragment
import com.ixnevex.fc.component.home.ui.VideoPgeViewModel
import com.ixnevex.fc.component.home.ui.comment.CommentDialog
import com.ixnevex.fc.component.home.utils.VideoShare
import com.ixnevex.fc.component.home.view.PageMenuPop
import com.ixnevex.fc.component.player.TIMVideoManager
import com.ixnevex.fc.component.player.listener.OnVideoCapturedListener

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class VideoPageFragment : BaseVideoPageFragment<VideoPageAdapter.ViewHolder, VideoPageAdapter>() {

    /**
     * Set only by registerFollow, so it stays null unless the view model type is 2.
     */
    private var mFollowCallback: FollowChangeCallback? = null

    /**
     * The fallback applies only when arguments is null; a bundle without the "type" key makes
     * getInt return 0.
     */
    override val queryType: Int
        get() {
            return arguments?.getInt("type") ?: VideoPgeViewModel.TYPE_RECOMMEND
        }

    /**
     * The clean-screen message hides the overlay only if mMenuVisible still holds when it fires. A
     * request queued before the fragment lost menu visibility therefore does nothing. Returning
     * false leaves the message unconsumed by this callback.
     */
    internal val mUIHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (mMenuVisible && msg.what == WHAT_AUTO_CLEAN_SCREEN) {
            setCurrentScreen(false)
        }
        false
    })

    /**
     * Pull-to-refresh restores the overlay on every page, not only the current one.
     */
    override fun onRefreshByPull() {
        showScreen(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Preloading is skipped while the fragment is hidden or not visible.
                if (isVisible && !isHidden) {
                    activity?.let { mPageAdapter.preLoad(it, position, 5) }
                }
            }

            // Every state change first cancels the pending countdown. Example: dragging shows the
            // overlay, and settling on a playing page starts a fresh 10-second timer. Settling on
            // a paused page leaves the overlay shown.
            override fun onPageScrollStateChanged(state: Int) {
                //非推荐页，只是做普通列表
                if (queryType != VideoPgeViewModel.TYPE_RECOMMEND) {
                    return
                }
                if (mUIHandler.hasMessages(WHAT_AUTO_CLEAN_SCREEN)) {
                    mUIHandler.removeMessages(WHAT_AUTO_CLEAN_SCREEN)
                }
                if (mPageAdapter.mGlobalCleanFlag) {
                    return
                }
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        setCurrentScreen(true)
                    }
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        if (mPageAdapter.isPlaying(currentPageIndex)) {
                            autoClean()
                        }
                    }
                }
            }
        })

        // Only the page at currentPageIndex is checked against the posted id. A share for any
        // other item leaves its count unchanged here. The range check covers an empty list and an
        // index of -1.
        sShareSucceed.onEach { shareId ->
            val index = currentPageIndex
            if (index >= 0 && index < mPageAdapter.mDatas.size) {
                val item = mPageAdapter.mDatas[index]
                if (item.id == shareId) {
                    item.forwardNum = (item.forwardNum ?: 0) + 1
                    mPageAdapter.updateShareUI(item)
                }
            }
        }.catch { e ->
            e.printStackTrace()
        }.launchIn(lifecycleScope)
    }

    /**
     * Queues the clean-screen message 10,000 ms ahead; nothing is queued while mGlobalCleanFlag is
     * set.
     */
    internal fun autoClean() {
        if (mPageAdapter.mGlobalCleanFlag) {
            return
        }
        mUIHandler.sendEmptyMessageDelayed(WHAT_AUTO_CLEAN_SCREEN, 10 * 1000)
    }

    override fun onCreatePageAdapter(): VideoPageAdapter {
        return VideoPageAdapter(
            { item ->
                val dialog = CommentDialog(item.id ?: 0L, item.commentNum ?: 0) { newCommentNum ->
                    item.commentNum = newCommentNum
                    mPageAdapter.updateCommentUI(item)
                }
                dialog.show(childFragmentManager, "")
            }, { item ->
                LibUserManager.checkLogin(this) {
                    mViewModel.likeOrDisLike(item)
                }
            }, { item ->
                LibUserManager.checkLogin(this) {
                    mViewModel.followMatrix(item)
                }
            }, { item ->
                jumpToDetail(item)
            }, { item ->
                LibUserManager.checkLogin(this) {
                    // capture and shareSucceed are passed as references, so screenshot sharing and
                    // the share counter both go through the methods below.
                    VideoShare().shareFeedItem(requireActivity(), item, ::capture, ::shareSucceed)
                }
            }, object : PageMenuPop.OnClickPageMenuPopListener(queryType == VideoPgeViewModel.TYPE_RECOMMEND) {
                override fun onClickCleanScreen(currentState: Boolean) {
                    //如果有自动隐藏的任务，先取消
                    if (mUIHandler.hasMessages(WHAT_AUTO_CLEAN_SCREEN)) {
                        mUIHandler.removeMessages(WHAT_AUTO_CLEAN_SCREEN)
                    }
                    showScreen(currentState)
                }

                override fun onClickCollect(item: VideoItem) {
                    LibUserManager.checkLogin(this@VideoPageFragment) {
                        mViewModel.collectOrDisCollect(item)
                    }
                }
            }, if (queryType == VideoPgeViewModel.TYPE_RECOMMEND) ::autoClean else null, {
                // Tap handling: if the screen is clean, any pending countdown is cancelled and the
                // overlay is shown. Otherwise a countdown to clean is started.
                if (queryType != VideoPgeViewModel.TYPE_RECOMMEND) {
                    //非推荐保持常显
                    return@VideoPageAdapter
                }
                if (!mPageAdapter.mGlobalCleanFlag) {
                    if (isClean()) {
                        //显示
                        //如果有自动隐藏的任务，先取消
                        if (mUIHandler.hasMessages(WHAT_AUTO_CLEAN_SCREEN)) {
                            mUIHandler.removeMessages(WHAT_AUTO_CLEAN_SCREEN)
                        }
                        setCurrentScreen(true)
                    } else {
                        //自动开启若干秒后全屏
                        autoClean()
                    }
                }
            })
    }

    /**
     * Grabs the current video frame. Only when the capture dialog reports completion is the share
     * counted through shareSucceed.
     */
    internal fun capture(item: VideoItem) {
        TIMVideoManager.getInstance().capture(object : OnVideoCapturedListener {
            override fun onVideoCaptured(bitmap: Bitmap) {
                CaptureShareDialog(requireActivity(), item.name, item.h5Url, bitmap, item.verticalImg) {
                    shareSucceed(item)
                }.show()
            }
        })
    }

    /**
     * An item without an id is not counted. Otherwise forwardNum goes up once per value that
     * incVideoShare emits, and errors are only printed.
     */
    internal fun shareSucceed(item: VideoItem) {
        item.id?.let {
            mViewModel.incVideoShare(it).onEach {
                item.forwardNum = (item.forwardNum ?: 0) + 1
                mPageAdapter.updateShareUI(item)
            }.catch { e ->
                e.printStackTrace()
            }.launchIn(lifecycleScope)
        }
    }

    /**
     * 调整全屏状态，显示标题转发信息flag
     * @param showTitle 是否显示标题栏
     */
    internal fun setCurrentScreen(showTitle: Boolean) {
        (parentFragment as? HomeFragment)?.showTopLayout(showTitle)
        // Only the page at currentPageIndex is updated, unlike showScreen, which calls the adapter
        // without an index.
        if (showTitle) {
            //目标"显示"，与全屏相反
            mPageAdapter.updateUnCleanScreen(currentPageIndex)
        } else {
            mPageAdapter.updateCleanScreen(currentPageIndex)
        }
    }

    internal fun isClean(): Boolean {
        val bottomNav = (activity as? IMainView)?.getBottomNavigationView()
        // Cleanliness is read from the activity's bottom navigation. A host that is not an
        // IMainView, or has no bottom view, counts as clean.
        return bottomNav == null || bottomNav.visibility != View.VISIBLE
    }

    internal fun showScreen(currentState: Boolean) {
        (parentFragment as? HomeFragment)?.showTopLayout(currentState)
        if (currentState) {
            // The index-free overloads are used, so the change is not limited to the current page.
            mPageAdapter.updateUnCleanScreen()
        } else {
            mPageAdapter.updateCleanScreen()
        }
    }

    override fun onLoadLazyData() {
        super.onLoadLazyData()
        // The follow listener is attached only once lazy data loads, after the base class's own
        // loading.
        registerFollow()
    }

    override fun onPlayAtAfterRefresh() {

    }

    override fun onHidden() {
        // Pending clean messages are dropped first, so a page that becomes hidden comes back with
        // its overlay shown.
        mUIHandler.removeCallbacksAndMessages(null)
        super.onHidden()
        showScreen(true)
    }

    override fun onDestroyView() {
        // Clears the handler so a delayed clean cannot run after the view is gone, then detaches
        // the follow listener.
        mUIHandler.removeCallbacksAndMessages(null)
        mFollowCallback?.let {
            FollowUtil.unregister(it)
        }
        super.onDestroyView()
    }

    private fun registerFollow() {
        // Any follow or unfollow, whatever its matrixId, refreshes the whole page.
        if (2 == mViewModel.mType) {
            mFollowCallback = object : FollowChangeCallback {
                override fun followed(matrixId: Long) {
                    refreshPage()
                }

                override fun unFollowed(matrixId: Long) {
                    refreshPage()
                }
            }
            FollowUtil.register(mFollowCallback!!)
        }
    }

    companion object {
        /**
         * Shared by the handler callback, autoClean and every removeMessages call.
         */
        private const val WHAT_AUTO_CLEAN_SCREEN = 2

        @JvmStatic
        fun newRecommend(): VideoPageFragment {
            return newInstance(VideoPgeViewModel.TYPE_RECOMMEND)
        }

        @JvmStatic
        fun newFollowed(): VideoPageFragment {
            return newInstance(VideoPgeViewModel.TYPE_FOLLOWED)
        }

        private fun newInstance(type: Int): VideoPageFragment {
            // The feed type travels in the arguments bundle under "type", which queryType reads
            // back.
            val fragment = VideoPageFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }

        /**
         * The flow is created with no replay or buffer, so an id emitted while no fragment is
         * collecting is dropped.
         */
        @JvmField
        val sShareSucceed = MutableSharedFlow<Long>()
    }

}
