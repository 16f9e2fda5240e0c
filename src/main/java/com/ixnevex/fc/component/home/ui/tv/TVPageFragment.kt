/*
 * Shows a swipeable page of TV channels, plays them through the base video page, and keeps each
 * channel's programme list current. Selecting a page cancels the pending refresh and asks the view
 * model for that channel's list. When the list arrives, the adapter is updated and a main-looper
 * Handler redraws it every 60 seconds. Orientation readings, when global auto-rotate is on, and an
 * adapter callback both open the detail page for the current channel. On stop it may switch to
 * background playback, which onResume and onDestroyView end. A floating view opens a replay web
 * page once the config flow supplies a URL.
 */
package com.ixnevex.fc.component.home.ui.tv

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.OrientationEventListener
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.ixnevex.fc.component.core.app.ActivityStackCallbacks
import com.ixnevex.fc.component.core.module.IMainView
import com.ixnevex.fc.component.home.CommonUtils
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.AppConfig
import com.ixnevex.fc.component.home.ui.BaseVideoPageFragment
import com.ixnevex.fc.component.home.view.TVFloatingView
import com.ixnevex.fc.component.home.view.TvMenuDialog
import com.ixnevex.fc.component.home.web.TVBrowserActivity
import com.ixnevex.fc.component.player.TIMVideoManager

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TVPageFragment : BaseVideoPageFragment<TVPageViewHolder, TVPageAdapter>() {

    companion object {

        /**
         * Refresh messages carry this code, so stopCheck can remove them by code alone.
         */
        private const val WHAT_CHECK_PROGRAM_LIST = 2
        private const val CHECK_PROGRAM_LIST_MS = 60_000L

        @JvmStatic
        fun newInstance(): TVPageFragment = TVPageFragment()

        @JvmStatic
        fun newRadioInstance(): TVPageFragment {
            // Stores a fixed class id in the arguments; queryType later copies it into the view
            // model.
            return TVPageFragment().also { TVPageFragment ->
                TVPageFragment.arguments = Bundle().also {
                    it.putLong("tv_class_id", 47)
                }
            }
        }
    }

    private var appConfig: AppConfig? = null

    // 画中画的标志
    private var mInBackgroundPlay = false

    /**
     * Each read has a side effect: a nonzero tv_class_id is copied into mViewModel.tvClazzId. A
     * missing key reads as 0, so newInstance leaves the view model's id untouched. The returned
     * type is always 1.
     */
    override val queryType: Int get() {
        arguments?.getLong("tv_class_id")?.run {
            if (this != 0L) {
                mViewModel.tvClazzId = this
            }
        }
        return 1
    }

    override fun onCreatePageAdapter(): TVPageAdapter {
        enableLoadMore = false
        // The first callback opens a menu of all channels at the current index, and a pick selects
        // and plays it. The second callback opens the detail page with the reverse-landscape flag
        // false.
        return TVPageAdapter({
            TvMenuDialog(requireContext(), mPageAdapter.mDatas, currentPageIndex) {
                selectedPageAndPlay(it)
            }.show()
        },{
            startOrientation(false)
        })
    }

    override fun onPlayAtAfterRefresh() {
        // After a refresh the programme list of the first channel is requested.
        queryTVProgramList(0)
    }

    override fun onLoadLazyData() {
        super.onLoadLazyData()
        // Each config emission stores the config and retries the floating view. An upstream error
        // is printed, and collection then ends.
        mViewModel.config.onEach {
            appConfig = it
            showTVFloatingView()
        }.catch {
            it.printStackTrace()
        }.launchIn(lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The old channel's timer is cancelled first; the tVProgramList observer restarts
                // it once the new channel's list arrives.
                stopCheck()
                queryTVProgramList(position)
            }

        })
    }

    override fun onObserveAll() {
        super.onObserveAll()
        showTVFloatingView()
        // 获取电视条目
        mViewModel.tVProgramList.observe(viewLifecycleOwner) { list ->
            mPageAdapter.updateProgramList(list)
            startCheck()
        }
    }

    override fun onResume() {
        super.onResume()

        // 停止画中画
        if (mInBackgroundPlay) {
            TIMVideoManager.getInstance().stopBackgroundPlay(requireContext())
        }
        mInBackgroundPlay = false
    }

    override fun onShow() {
        super.onShow()
        startCheck()
        enableOrientation()
    }

    override fun onHidden() {
        stopCheck()
        mOrientationListener?.disable()
        super.onHidden()
    }

    /**
     * 画中画
     */
    override fun onStop() {
        super.onStop()
        // The flag records whether background playback was started, so onResume and onDestroyView
        // only stop what was started.
        mInBackgroundPlay = startBackgroundPlay()
    }

    private fun startBackgroundPlay(): Boolean {
        // 父页面是否可见
        val isVisible = parentFragment == null || parentFragment?.isVisible == true
        // If the activity is not an IMainView, the comparison with false fails and no background
        // playback starts. sActivityCount must be zero, the parent, if any, must be visible, and
        // the menu must be visible.
        val isBackstageTrigger =
            (requireActivity() as? IMainView)?.isInExit == false && isVisible && mMenuVisible && ActivityStackCallbacks.sActivityCount == 0

        if (isBackstageTrigger && CommonUtils.isOpenTvBackground(context)) {
            TIMVideoManager.getInstance().onResume()
            val index = currentPageIndex
            val programList = mPageAdapter.mDatas
            // An out-of-range index returns false even after the player's onResume has been
            // called.
            if (index in programList.indices) {
                val program = programList[index]
                TIMVideoManager.getInstance().startBackgroundPlay(
                    requireContext(),
                    program.name,
                    "后台播放中...",
                    program.userLogo,
                )
                return true
            }
        }
        return false
    }

    override fun onDestroyView() {
        if (mInBackgroundPlay) {
            TIMVideoManager.getInstance().stopBackgroundPlay(requireContext())
        }
        stopCheck()
        // This drops every queued message and callback on the handler, not only the refresh.
        mQueryProgramListHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Every minute the shown channel's programme list is redrawn, so the playing/replay states
     * follow the clock.
     */
    private fun startCheck() {
        // Cancelling first keeps at most one refresh queued. The callback re-arms itself, so the
        // loop runs once a minute until stopCheck removes the message.
        stopCheck()
        val message = Message.obtain(mQueryProgramListHandler) {
            mPageAdapter.mDatas.getOrNull(currentPageIndex)?.let { mPageAdapter.onlyRefreshProgramList(it) }
            startCheck()
        }
        message.what = WHAT_CHECK_PROGRAM_LIST
        mQueryProgramListHandler.sendMessageDelayed(message, CHECK_PROGRAM_LIST_MS)
    }

    private fun stopCheck() {
        mQueryProgramListHandler.removeMessages(WHAT_CHECK_PROGRAM_LIST)
    }

    private fun queryTVProgramList(position: Int) {
        mViewModel.queryTVProgramList(mPageAdapter.mDatas.getOrNull(position))
    }

    //--------------------------------------- 跳转到详情页 ---------------------------------------//
    private var mOrientationListener: PageOrientationListener? = null

    /**
     * 根据全局自动旋转设置启用方向监听
     */
    private fun enableOrientation() {
        val autoRotate = CommonUtils.isOpenAutoRotate(context)
        mPageAdapter.isGlobalAutoRotate = autoRotate
        // The listener is built once and reused. When auto-rotate is off it is not enabled here,
        // and onHidden has already disabled it.
        if (autoRotate && mOrientationListener == null) {
            mOrientationListener = PageOrientationListener(context) {
                startOrientation(it)
            }
        }
        if (autoRotate) {
            mOrientationListener?.enable()
        }
        mPageAdapter.updateTVRotate()
    }

    internal fun startOrientation(reverseLandscape: Boolean) {
        requireView().findViewById<ViewPager2>(R.id.view_page).run {
            val position = currentItem
            val list = mPageAdapter.mDatas
            // The pager's current item is checked against the adapter data, so an empty or shorter
            // list does nothing.
            if (list.isNotEmpty() && position in list.indices) {
                // 进入详情前停止方向监听
                mOrientationListener?.disable()
                // 重置此值
                val data = list[position]
                data.tvClassId = mViewModel.tvClazzId
                jumpToDetail(data, reverseLandscape)
            }
        }
    }

    private class PageOrientationListener(
        context: Context?,
        private val block: (Boolean) -> Unit,
    ) : OrientationEventListener(context) {

        override fun onOrientationChanged(orientation: Int) {
            // Negative readings mean the angle is unknown, for example with the device lying flat,
            // so they are ignored.
            if (orientation < 0) return;
            // Snaps the raw angle to the nearest quarter turn, e.g. 50 gives 90, 300 gives 270 and
            // 350 gives 0; only the side positions 90 and 270 lead on, and the flag passed is true
            // when the reading snaps to 90.
            var rotation = ((orientation + 45) / 90 * 90) % 360
            if (rotation == 90 || rotation == 270) {
                block(rotation == 90)
            }
        }
    }
    //-------------------------------------- 显示悬浮精彩回放 ------------------------------------//
    private fun showTVFloatingView() {
        // The view is created once. Its click reads appConfig at click time, so it uses the latest
        // URL.
        if (mFloatingView == null) {
            mFloatingView = TVFloatingView().apply {
                setOnClickListener {
                    TVBrowserActivity.start(
                        this@TVPageFragment,
                        appConfig?.configJson?.tvReplayH5Url,
                    )
                }
            }
        }
        // appConfig is filled from a flow, so if it has not arrived yet the view is not shown
        // here, but when the flow delivers it.
        appConfig?.configJson?.tvReplayH5Url.takeUnless { it.isNullOrEmpty() }?.run {
            mFloatingView?.show(requireView().findViewById<FrameLayout>(R.id.fl_root))
        }

    }

    private var mFloatingView: TVFloatingView? = null

    /**
     * The main looper runs the refresh callbacks on the UI thread, where the adapter can be
     * touched.
     */
    private val mQueryProgramListHandler by lazy {
        Handler(Looper.getMainLooper())
    }

}
