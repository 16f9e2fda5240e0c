/*
 * Shows videos in a full-screen vertical pager, opened in one of three modes picked from intent
 * extras: one video by id, one feed entry by id and type, or a list seeded by the caller for an
 * order, a user page or a search. The companion launchers write those extras, and onCreate reads
 * them in that order of priority. Single-item modes turn each item from a flow into a one-item
 * page. List mode observes VideoPgeViewModel and appends pages as the pager nears the end.
 * Playback starts through the adapter and is gated by mIsLoad; pausing releases every video.
 */
package com.ixnevex.fc.component.home.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.ixnevex.fc.component.api.pojo.BaseVideoItem
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.keepScreenOn
import com.ixnevex.fc.component.core.view.CaptureShareDialog
import com.ixnevex.fc.component.core.view.OnPage2LoadListener
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.ui.comment.CommentDialog
import com.ixnevex.fc.component.home.ui.play.PlayDetailActivity
import com.ixnevex.fc.component.home.ui.video.VideoPageAdapter
import com.ixnevex.fc.component.home.utils.VideoShare
import com.ixnevex.fc.component.home.view.PageMenuPop
import com.ixnevex.fc.component.player.TIMVideoManager
import com.ixnevex.fc.component.player.listener.OnVideoCapturedListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.bravanex.android.devkit.utils.StatusBarHelper

class DetailVideoPageActivity : BaseActivity() {

    /**
     * Used in every mode for like, collect, follow and share, but only list mode observes its page
     * LiveData.
     */
    private val mViewModel: VideoPgeViewModel by lazy { ViewModelProvider(this)[VideoPgeViewModel::class.java] }

    /**
     * Only supplies the single-item flows for the video-id and feed-id modes.
     */
    private val mDetailVM: VideoDetailViewModel by lazy { ViewModelProvider(this)[VideoDetailViewModel::class.java] }

    /**
     * Stays false until the first onResume ends. That keeps onPageSelected and onResume from
     * starting playback during setup, so the first play comes from setVideoPage or initData's
     * posted call.
     */
    private var mIsLoad = false

    private lateinit var mPageAdapter: VideoPageAdapter

    /**
     * Assigned in initViews, which must run before the list branch of onCreate touches it.
     */
    private lateinit var mPageLoadMoreListener: OnPage2LoadListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_detail_video_page)
        StatusBarHelper.translucent(this)
        keepScreenOn(true)
        initViews()
        // A video id takes priority over everything else; 0 or a missing extra means this mode is
        // not used.
        val videoId = intent?.getLongExtra("video_id", 0) ?: 0
        if (videoId > 0) {
            val flow = mDetailVM.videoDetail(videoId)
            onEachVideoItem(flow)
            return
        }
        val feedId = intent?.getLongExtra("feed_id", 0) ?: 0
        val feedType = intent?.getIntExtra("feed_type", -1) ?: -1
        if (feedId > 0) {
            // The feed type defaults to -1, so a feed id sent without a type closes the screen.
            if (feedType == -1) {
                finish()
                return
            }
            val flow = mDetailVM.feedDetail(feedId, feedType)
            onEachVideoItem(flow)
            return
        }

        // Observers are only registered in list mode, so single-item screens never react to page
        // LiveData.
        mViewModel.mVideoPage.observe(this) {
            setVideoPage(it)
        }
        mViewModel.mPageErrorState.observe(this) {
            // Only load-more errors are handled here; they end the loading indicator so the pager
            // can try again.
            if (it == VideoPgeViewModel.STATE_PAGE_LOAD_MORE_ERROR) {
                mPageLoadMoreListener.finishLoadMore()
                Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show()
            }
        }
        mViewModel.mMsg.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        // Load-more is switched on only for list mode, and setVideoPage may switch it off again.
        mPageLoadMoreListener.enableLoadMore = true
        initData()
    }

    private fun setVideoPage(it: Page<VideoItem>) {
        // A refresh replaces the contents and plays position 0; any other page is appended and the
        // load-more indicator is finished.
        if (mViewModel.isRefreshSucceedData()) {
            mPageAdapter.clear()
            mPageAdapter.addAll(it.data)
            mPageAdapter.startPlay(0, false, findViewById(R.id.bottom_progressbar), findViewById(R.id.progressbar))
        } else {
            mPageAdapter.addAll(it.data)
            mPageLoadMoreListener.finishLoadMore()
        }
        // The adapter count is checked against the server total. With a total of 25, three pages
        // of 10 give 30 items, and since 30 >= 25 load-more stops. A null total counts as 0, so it
        // stops at once.
        if (mPageAdapter.itemCount >= (it.total ?: 0)) {
            mPageLoadMoreListener.enableLoadMore = false
        }
    }

    private fun initData() {
        // Defaults are position 0, page 1 and page size 10.
        val currentPosition = intent?.getIntExtra("current_position", 0) ?: 0
        val currentPage = intent?.getIntExtra("current_page", 1) ?: 1
        val pageSize = intent?.getIntExtra("page_size", 10) ?: 10
        val dataList: ArrayList<BaseVideoItem>? = intent?.getParcelableArrayListExtra("list_data")
        val realDataList = ArrayList<VideoItem>()
        // Each parcelled BaseVideoItem is copied into a new VideoItem for the adapter.
        dataList?.forEach {
            val vi = VideoItem()
            vi.copy2VideoItem(it)
            realDataList.add(vi)
        }
        val orderId = intent?.getLongExtra("order_id", 0) ?: 0
        val userMatrixId = intent?.getLongExtra("user_matrix_id", 0) ?: 0
        val searchType = intent?.getIntExtra("search_type", 0) ?: 0
        // An order id wins over a user matrix id, which wins over a search type. If none is set,
        // the view model gets no init call, and only the passed list is shown.
        if (orderId != 0L) {
            mViewModel.initOrderList(orderId, currentPage, pageSize)
        } else if (userMatrixId != 0L) {
            val userType = intent?.getStringExtra("user_type")
            mViewModel.initUserCenterList(userMatrixId, userType, currentPage, pageSize)
        } else if (searchType != 0) {
            val searchKeyword = intent?.getStringExtra("search_keyword")
            mViewModel.initSearchList(searchType, searchKeyword, currentPage, pageSize)
        }
        // The caller's list is shown right away, whatever the init call did.
        mPageAdapter.addAll(realDataList)
        mPageAdapter.notifyDataSetChanged()

        // A position outside the seeded list skips both the jump and the playback.
        if (currentPosition >= 0 && currentPosition < mPageAdapter.mDatas.size) {
            findViewById<ViewPager2>(R.id.view_page).setCurrentItem(currentPosition, false)
            // setCurrentItem fires onPageSelected while mIsLoad is still false, so playback is
            // started here instead. Posting it runs the call after the jump has been processed.
            findViewById<ViewPager2>(R.id.view_page).post {
                mPageAdapter.startPlay(
                    currentPosition, false, findViewById(R.id.bottom_progressbar), findViewById(R.id.progressbar)
                )
            }
        }
    }

    private fun onEachVideoItem(flow: Flow<VideoItem>) {
        // Each emitted item becomes a page with total 1. setVideoPage's count check then keeps
        // load-more off.
        flow.onEach {
            val list = ArrayList<VideoItem>()
            list.add(it)
            val page = Page<VideoItem>()
            page.data = list
            page.total = 1
            setVideoPage(page)
        }.catch {
            it.printStackTrace()
            Toast.makeText(this@DetailVideoPageActivity, "加载失败", Toast.LENGTH_SHORT).show()
            finish()
        }.launchIn(lifecycleScope)
    }

    private fun initViews() {
        StatusBarHelper.offsetViews(findViewById(R.id.imv_back))
        findViewById<ImageView>(R.id.imv_back).setOnClickListener {
            onBackPressed()
        }
        // Asks the view model for the next page when the listener triggers a load.
        mPageLoadMoreListener = OnPage2LoadListener(findViewById<ViewPager2>(R.id.view_page), 3) {
            mViewModel.loadPage()
        }
        val videoPageMenu = object : PageMenuPop.OnClickPageMenuPopListener(false) {
            override fun onClickCollect(item: VideoItem) {
                // Collecting needs a logged-in user; the action runs only after the login check
                // passes.
                LibUserManager.checkLogin(this@DetailVideoPageActivity) { mViewModel.collectOrDisCollect(item) }
            }
        }
        // Adapter callbacks in order are comment, like, follow, full play and share, followed by
        // the menu listener. The comment dialog gets the id and count (0 when null) and writes the
        // new count back into the item before the comment UI is refreshed.
        mPageAdapter = VideoPageAdapter({
            CommentDialog(it.id ?: 0, it.commentNum ?: 0) { count ->
                it.commentNum = count
                mPageAdapter.updateCommentUI(it)
            }.show(supportFragmentManager, "")
        }, { item ->
            LibUserManager.checkLogin(this@DetailVideoPageActivity) { mViewModel.likeOrDisLike(item) }
        }, { item ->
            LibUserManager.checkLogin(this@DetailVideoPageActivity) { mViewModel.followMatrix(item) }
        }, { item ->
            LibUserManager.checkLogin(this@DetailVideoPageActivity) {
                PlayDetailActivity.play(this@DetailVideoPageActivity, item)
            }
        }, { item ->
            LibUserManager.checkLogin(this@DetailVideoPageActivity) {
                // Passes capture and shareSucceed as function references, so a share can bring up
                // the frame dialog and count a finished share.
                VideoShare().shareFeedItem(this@DetailVideoPageActivity, item, ::capture, ::shareSucceed)
            }
        }, videoPageMenu, null, null)
        findViewById<ViewPager2>(R.id.view_page).registerOnPageChangeCallback(mPageLoadMoreListener)
        findViewById<ViewPager2>(R.id.view_page).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // State 0 is ViewPager2's idle state. The progress group shows only while the
                // pager rests and is hidden, though it keeps its space, while dragging or
                // settling.
                if (state == 0) {
                    findViewById<FrameLayout>(R.id.out_progress_group).visibility = View.VISIBLE
                } else {
                    findViewById<FrameLayout>(R.id.out_progress_group).visibility = View.INVISIBLE
                }
            }

            override fun onPageSelected(position: Int) {
                // After the first resume, every newly selected page starts playing.
                if (mIsLoad) {
                    mPageAdapter.startPlay(position, false, findViewById(R.id.bottom_progressbar), findViewById(R.id.progressbar))
                }
            }
        })
        findViewById<ViewPager2>(R.id.view_page).orientation = ViewPager2.ORIENTATION_VERTICAL
        // Set the adapter
        findViewById<ViewPager2>(R.id.view_page).adapter = mPageAdapter
    }

    private fun capture(it: VideoItem) {
        // Grabs the current frame from the player singleton and shows it in a share dialog with
        // the item's name, h5 URL and cover. Any chosen platform counts as a share.
        TIMVideoManager.getInstance().capture(object : OnVideoCapturedListener {
            override fun onVideoCaptured(bitmap: Bitmap) {
                CaptureShareDialog(this@DetailVideoPageActivity,
                    it.name,
                    it.h5Url,
                    bitmap,
                    it.verticalImg) { platform ->
                    shareSucceed(it)
                }.show()
            }
        })
    }

    private fun shareSucceed(item: VideoItem) {
        // Items without an id are not counted. forwardNum grows only after the server flow emits,
        // and errors are just printed.
        val videoId = item.id ?: return
        mViewModel.incVideoShare(videoId).onEach {
            item.forwardNum = (item.forwardNum ?: 0) + 1
            mPageAdapter.updateShareUI(item)
        }.catch {
            it.printStackTrace()
        }.launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // On later resumes the current item starts again, because onPause released all videos. The
        // first resume only sets the flag.
        if (mIsLoad) {
            mPageAdapter.startPlay(findViewById<ViewPager2>(R.id.view_page).currentItem,
                true, findViewById(R.id.bottom_progressbar), findViewById(R.id.progressbar))
        }
        mIsLoad = true
    }

    override fun onPause() {
        // Released before super.onPause so no video keeps playing in the background.
        TIMVideoManager.getInstance().releaseAllVideos()
        super.onPause()
    }

    override fun onDestroy() {
        // Turns off the keep-screen-on set in onCreate and frees the adapter's resources.
        keepScreenOn(false)
        mPageAdapter.destroy()
        super.onDestroy()
    }

    companion object {

        @JvmStatic
        fun toVideoDetail(context: Context, videoId: Long, commentId: Long? = null) {
            val intent = Intent(context, DetailVideoPageActivity::class.java)
            intent.putExtra("video_id", videoId)
            intent.putExtra("comment_id", commentId ?: 0)
            context.startActivity(intent)
        }

        @JvmStatic
        fun toFeedPage(context: Context, feedId: Long, type: Int) {
            val intent = Intent(context, DetailVideoPageActivity::class.java)
            intent.putExtra("feed_id", feedId)
            intent.putExtra("feed_type", type)
            context.startActivity(intent)
        }

        @JvmStatic
        fun orderDetail(context: Context,
                        orderId: Long,
                        currentPosition: Int,
                        currentPage: Int,
                        pageSize: Int,
                        list: ArrayList<out BaseVideoItem>?) {
            val intent = Intent(context, DetailVideoPageActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("current_position", currentPosition)
            intent.putExtra("current_page", currentPage)
            intent.putExtra("page_size", pageSize)
            intent.putParcelableArrayListExtra("list_data", list)
            context.startActivity(intent)
        }

        @JvmStatic
        fun userVideoDetail(context: Context,
                            matrixId: Long,
                            userType: String,
                            currentPosition: Int,
                            currentPage: Int,
                            pageSize: Int,
                            list: ArrayList<out BaseVideoItem>?) {
            val intent = Intent(context, DetailVideoPageActivity::class.java)
            intent.putExtra("user_matrix_id", matrixId)
            intent.putExtra("user_type", userType)
            intent.putExtra("current_position", currentPosition)
            intent.putExtra("current_page", currentPage)
            intent.putExtra("page_size", pageSize)
            intent.putParcelableArrayListExtra("list_data", list)
            context.startActivity(intent)
        }

        @JvmStatic
        fun searchListDetail(context: Context,
                             searchType: Int,
                             searchKeyWord: String?,
                             currentPosition: Int,
                             currentPage: Int,
                             pageSize: Int,
                             list: ArrayList<out BaseVideoItem>?) {
            val intent = Intent(context, DetailVideoPageActivity::class.java)
            intent.putExtra("search_type", searchType)
            intent.putExtra("search_keyword", searchKeyWord)
            intent.putExtra("current_position", currentPosition)
            intent.putExtra("current_page", currentPage)
            intent.putExtra("page_size", pageSize)
            intent.putParcelableArrayListExtra("list_data", list)
            context.startActivity(intent)
        }

    }
}
