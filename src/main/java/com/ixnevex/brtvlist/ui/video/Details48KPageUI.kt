/*
 * Shows a vertical, full-screen pager of videos and starts playing whichever page the user lands
 * on. On create it first runs the VIP check flow; only when that emits does it hide the status and
 * back views and load the list passed in the intent, while a failure shows them so a tap repeats
 * the check. Selecting a page starts playback and records a view and a watch event; dragging
 * releases the player; the load-more listener fetches further pages through the view model, which
 * was given the starting page and size. The player is paused in onPause, resumed only for VIP
 * users and released in onDestroy.
 */
package com.ixnevex.brtvlist.ui.video

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.PageStatus
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.utils.toast
import com.ixnevex.brtvlist.view.OpenVipDialog
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.util.keepScreenOn
import com.ixnevex.fc.component.core.util.setFullScreen
import com.ixnevex.fc.component.core.view.CaptureShareDialog
import com.ixnevex.fc.component.core.view.OnPage2LoadListener
import com.ixnevex.fc.component.player.TIMVideoManager
import com.ixnevex.fc.component.player.listener.OnVideoCapturedListener
import kotlinx.android.synthetic.main.blist_ui_details_48k_page.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.bravanex.android.easysocial.EasySocial

class Details48KPageUI : BaseActivity() {

    /**
     * Assigned in initViews, which onCreate runs before checkVipStatus, because initData and the
     * page callbacks both use the adapter and the listener.
     */
    private lateinit var mPageAdapter: Details48KPageAdapter
    private lateinit var mPageLoadMoreListener: OnPage2LoadListener

    /**
     * Created on first use and scoped to this activity, so the same view model instance survives a
     * configuration change.
     */
    private val mViewModel by lazy { ViewModelProvider(this)[Details48KViewModel::class.java] }

    /**
     * Built on the first call to showVipDialog and then reused for the rest of the activity's
     * life.
     */
    private var mOpenVipDialog: OpenVipDialog? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keepScreenOn(true)
        setContentView(R.layout.blist_ui_details_48k_page)

        initViews()
        // 检测Vip状态
        checkVipStatus()
    }

    private fun checkVipStatus() {
        // onEach runs for every value the check emits, and catch also receives exceptions thrown
        // inside onEach, because onEach sits upstream of it.
        mViewModel.checkVipStatus(this, lifecycle).onEach {
            // 检测Vip状态成功
            tv_layout_status.visibility = View.GONE
            image_back.visibility = View.GONE
            // 初始化数据
            initData()
        }.catch { it ->
            it.printStackTrace()
            // 检测Vip状态失败
            NetDataUtil.getMessage(it)?.let { toast(it, this@Details48KPageUI) }
            tv_layout_status.visibility = View.VISIBLE
            image_back.visibility = View.VISIBLE
        }.launchIn(lifecycleScope)
    }

    private fun initData() {
        // The defaults apply when an extra is absent: position 0, page 1, size 10.
        val list: ArrayList<VideoItems>? =
            intent?.getParcelableArrayListExtra("list")
        val currentPosition = intent?.getIntExtra("current_position", 0) ?: 0
        val currentPage = intent?.getIntExtra("current_page", 1) ?: 1
        val pageSize = intent?.getIntExtra("page_size", 10) ?: 10

        // 初始化页码
        mViewModel.init48KPage(currentPage, pageSize)

        // On an empty or missing list the page counters are still set, but the pager stays empty
        // and nothing plays.
        if (list.isNullOrEmpty()) {
            return
        }

        // 更新数据
        mPageAdapter.addAll(list)
        mPageAdapter.notifyDataSetChanged()

        // 设置当前页
        if (currentPosition < 0 || currentPosition >= mPageAdapter.mDatas.size) {
            return
        }
        view_page2.setCurrentItem(currentPosition, false)

        // Playback is posted so it runs after the pager has applied the jump to currentPosition
        // and laid out that page. The view is counted by onPageSelected, which the jump (or, for
        // position 0, the first layout of the list) fires.
        view_page2.post {
            mPageAdapter.startPlay(currentPosition)
        }

    }

    private fun initViews() {
        image_back.setOnClickListener { onBackPressed() }
        tv_layout_status.setOnClickListener {
            checkVipStatus()
        }

        // Positional callbacks in order: back, follow for an item, capture for an item, and as the
        // trailing lambda the VIP dialog.
        mPageAdapter = Details48KPageAdapter({ onBackPressed() }, { item ->
            // 关注用户
            mViewModel.followMatrix(item.matrixId).onEach {
                // 关注成功
                toast("关注成功", this@Details48KPageUI)
                // 更新数据源
                updateFollowState(item.matrixId)
            }.catch {
                // 关注失败
                NetDataUtil.getMessage(it)?.let { toast(it, this@Details48KPageUI) }
            }.launchIn(lifecycleScope)
        }, { capture(it) }) { showVipDialog() }

        // Its trigger calls load48List, and load48List then calls finishLoadMore and may clear
        // enableLoadMore.
        mPageLoadMoreListener = OnPage2LoadListener(view_page2, 3) { load48List() }

        // Three pages on each side of the current one stay laid out, so their views exist before
        // they are scrolled to.
        view_page2.offscreenPageLimit = 3
        // Registered before the playback callback, so it receives each page event first.
        view_page2.registerOnPageChangeCallback(mPageLoadMoreListener)
        view_page2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mPageAdapter.startPlay(position)
                // 视频播放计数
                val videoItems = mPageAdapter.mDatas[position]
                val id = videoItems.id
                mViewModel.addVideoScan(id)
                mViewModel.add48KWatchEvent(videoItems.name)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // A drag begins before the next page is selected, so the old player is released
                // here and onPageSelected then starts the new one.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // 释放播放器
                    TIMVideoManager.getInstance().handleBackPress()
                }
            }
        })
        view_page2.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Orientation and callbacks are set before the adapter, so the first layout already uses
        // them.
        view_page2.adapter = mPageAdapter
    }

    /**
     * 截图分享
     */
    private fun capture(item: VideoItems) {
        TIMVideoManager.getInstance().capture(object : OnVideoCapturedListener {
            override fun onVideoCaptured(bitmap: Bitmap) {
                // The dialog is built inside the capture callback because it needs the captured
                // frame.
                val dialog = CaptureShareDialog(this@Details48KPageUI, item.name, item.h5Url, bitmap,
                    item.verticalImg) {
                    // 视频转发计数
                    item.id?.let {
                        // The share count is sent only when the item has an id; its result is
                        // ignored and failures are only printed.
                        mViewModel.incVideoShare(it).onEach {
                            // 视频计数成功
                        }.catch {
                            it.printStackTrace()
                            // 视频计数失败
                        }.launchIn(lifecycleScope)
                    }
                }
                // Full-screen mode is applied again each time the dialog closes.
                dialog.setOnDismissListener { setFullScreen() }
                dialog.show()
            }
        })
    }

    /**
     * 显示开通 VIP对话框
     */
    private fun showVipDialog() {
        // An already visible dialog returns at once, so the player is paused only when the dialog
        // is about to appear.
        if (mOpenVipDialog?.isShowing == true) {
            return
        }

        TIMVideoManager.getInstance().onPause()

        if (mOpenVipDialog == null) {
            mOpenVipDialog = OpenVipDialog(this, null) {
                try {
                    // The VIP page is looked up by class name; if the lookup or launch throws, the
                    // exception is printed and nothing opens.
                    val clz = Class.forName("com.ixnevex.usercenter.ui.activity.VipPageUI");
                    val intent = Intent(this@Details48KPageUI, clz);
                    startActivityForResult(intent, REQUEST_VIP)
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
            // With the dialog not cancellable, it is closed here by onActivityResult once the VIP
            // result is accepted.
            mOpenVipDialog?.setCancelable(false)
            mOpenVipDialog?.setOnDismissListener { setFullScreen() }
        }

        if (mOpenVipDialog?.isShowing != true) {
            mOpenVipDialog?.show()
        }
    }

    /**
     * 关注用户后更新数据源，刷新 UI
     */
    internal fun updateFollowState(matrixId: Long?) {
        // A null id changes nothing; otherwise every item of the same user is marked followed and
        // its page is refreshed.
        matrixId?.also {
            mPageAdapter.mDatas.forEachIndexed { index, videoItems ->
                if (videoItems.matrixId == matrixId) {
                    videoItems.followed = 1
                    mPageAdapter.updateFollowUI(index)
                }
            }
        }
    }

    /**
     * 加载更多48K视频
     */
    private fun load48List() {
        mViewModel.load48KList().onEach {
            val list = it.list
            if (!list.isNullOrEmpty()) {
                // A response with pageNo 1 replaces the current pages instead of appending to
                // them.
                if (it.pageNo == 1) {
                    mPageAdapter.clear()
                }
                mPageAdapter.addAll(list)
            }
            // 结束加载更多
            mPageLoadMoreListener.finishLoadMore()
            // 无数据可加载时
            if (it.status == PageStatus.SUCCEED_NO_MORE_DATA) {
                // After a page with status SUCCEED_NO_MORE_DATA, the listener stops requesting
                // more pages.
                mPageLoadMoreListener.enableLoadMore = false
            }

        }.catch {
            it.printStackTrace()
            NetDataUtil.getMessage(it)?.let { msg -> toast(msg, this@Details48KPageUI) }
        }.launchIn(lifecycleScope)
    }

    override fun onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (TIMVideoManager.getInstance().handleBackPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible again, for example after returning from the
        // VIP page.
        setFullScreen()
    }

    override fun onResume() {
        super.onResume()
        // 判断用户是否是VIP用户
        if (mViewModel.isVip) {
            // Non-VIP users coming back to the page do not get playback resumed.
            TIMVideoManager.getInstance().onResume()
        }
    }

    override fun onPause() {
        // The player is paused before the activity pauses, and the transition animation is turned
        // off.
        TIMVideoManager.getInstance().onPause()
        super.onPause()
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The VIP result is handled here and returns early; any other request code is passed to
        // EasySocial.
        if (requestCode == REQUEST_VIP) {
            // When the result intent reports success, dismissing the dialog also restores
            // full-screen mode through its dismiss listener.
            if (mViewModel.obtainOpenVipRes(data)) {
                mOpenVipDialog?.dismiss()
            }
            return
        }

        // 第三方应用回调接收回调
        if (EasySocial.getInstance().onActivityResult(this, requestCode, resultCode, data)) {
            return
        }
    }

    override fun onDestroy() {
        // All players and the social session are released before the activity itself is destroyed.
        TIMVideoManager.getInstance().releaseAllVideos()
        EasySocial.getInstance().release(this)
        super.onDestroy()
    }

    companion object {

        private const val REQUEST_VIP = 1

        @JvmStatic
        fun start(
            context: Context, list: ArrayList<VideoItems>, currentPosition: Int,
            currentPage: Int, pageSize: Int
        ) {
            // The extra keys must match the ones read in initData, or that method falls back to
            // its defaults.
            val intent = Intent(context, Details48KPageUI::class.java)
            intent.putParcelableArrayListExtra("list", list)
            intent.putExtra("current_position", currentPosition)
            intent.putExtra("current_page", currentPage)
            intent.putExtra("page_size", pageSize)
            context.startActivity(intent)
        }

    }
}
