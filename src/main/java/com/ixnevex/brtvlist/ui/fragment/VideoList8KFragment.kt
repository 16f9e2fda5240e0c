/*
 * Shows a paged, pull-to-refresh video feed whose first page is split into a banner row of up to
 * three videos followed by single video rows, both drawn by one MultiTypeAdapter. Refresh and
 * load-more gestures call loadData, which collects a page flow from EntKListViewModel, updates the
 * status text and refresh footer, then replaces or extends the adapter list. A click on either row
 * type flattens banner and row items into one list and opens the detail screen at the matching
 * index. Global like and follow callbacks, registered in onViewCreated and removed in
 * onDestroyView, patch matching items in place, and video playback is started or released as the
 * view resumes, pauses, hides or is destroyed.
 */
package com.ixnevex.brtvlist.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.callback.OnItemListener
import com.ixnevex.brtvlist.pojo.BannerList
import com.ixnevex.brtvlist.pojo.PageStatus
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.ui.video.Details48KPageUI
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.brtvlist.view.MyDyRefreshHeader
import com.ixnevex.brtvlist.viewdelegate.Item8KBannerViewDelegate
import com.ixnevex.brtvlist.viewdelegate.Item8KViewDelegate
import com.ixnevex.brtvlist.vm.EntKListViewModel
import com.ixnevex.fc.component.api.ModuleHomeService
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.core.app.BaseLazyFragment
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.FollowChangeCallback
import com.ixnevex.fc.component.core.util.FollowUtil
import com.ixnevex.fc.component.core.util.VideoFavor
import com.ixnevex.fc.component.core.util.VideoFavorStatusChangeCallback
import com.ixnevex.fc.component.player.TIMVideoManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.max

class VideoList8KFragment : BaseLazyFragment() {
    /**
     * Created on first access and scoped to this fragment, so the page counters passed to the
     * detail screen come from the same model that loaded the feed.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this).get(EntKListViewModel::class.java)
    }

    /**
     * Holds BannerList and VideoItems entries; page 1 puts one BannerList at position 0, so
     * adapter positions of video rows are offset by that one row.
     */
    private val mAdapter = MultiTypeAdapter(mutableListOf())

    /**
     * Last status received in loadData; taps on the status text act only while this is FAIL, and
     * it stays null until the first result arrives.
     */
    private var mPageStatus: PageStatus?=null
    /**
     * Sets followed to 0 or 1 on every loaded item, both inside the banner and in the rows, whose
     * matrixId equals the reported one; items with a null matrixId never match. Only the model
     * field is changed here.
     */
    private var mFollowCallback: FollowChangeCallback? = object : FollowChangeCallback {
        override fun unFollowed(matrixId: Long) {
            mAdapter.items.forEach {
                if (it is BannerList) {
                    it.list.forEach { item ->
                        if (item.matrixId != null && item.matrixId == matrixId) {
                            item.followed = 0
                        }
                    }
                } else if (it is VideoItems) {
                    if (it.matrixId != null && it.matrixId == matrixId) {
                        it.followed = 0
                    }
                }
            }
        }

        override fun followed(matrixId: Long) {
            mAdapter.items.forEach {
                if (it is BannerList) {
                    it.list.forEach { item ->
                        if (item.matrixId != null && item.matrixId == matrixId) {
                            item.followed = 1
                        }
                    }
                } else if (it is VideoItems) {
                    if (it.matrixId != null && it.matrixId == matrixId) {
                        it.followed = 1
                    }
                }
            }
        }
    }

    /**
     * Mirrors a like change onto the first row with the same id and type, then rebinds only that
     * row with the UPDATE_LIKE_UI payload. Only top-level VideoItems are searched, so videos held
     * inside the banner row are not updated.
     */
    private var mLikeCallback: VideoFavorStatusChangeCallback? =
        object : VideoFavorStatusChangeCallback {
            override fun unFavored(videoId: Long, type: Int?) {
                val arrayList = mAdapter.items

                val size = arrayList.size
                run {
                    for (position in 0 until size) {
                        // The safe cast skips the banner row; rows with a null id or type cannot
                        // match.
                        val item = arrayList[position] as? VideoItems ?: continue

                        if (item.id != null && item.type != null) {
                            if (item.id!! == videoId && item.type == type) {
                                val likeNum = item.likeNum ?: 0
                                // The count is clamped at zero, e.g. a null likeNum gives max(0, 0
                                // - 1) = 0 instead of -1.
                                item.likeNum = max(0, likeNum - 1)
                                val liked = 0
                                item.liked = liked
                                mAdapter.notifyItemChanged(position, "UPDATE_LIKE_UI")
                                // run is inline, so this return leaves unFavored itself and stops
                                // the search at the first match.
                                return
                            }
                        }
                    }
                }
            }

            override fun favored(videoId: Long, type: Int?) {

                val arrayList = mAdapter.items

                val size = arrayList.size
                run {
                    for (position in 0 until size) {
                        val item = arrayList[position] as? VideoItems ?: continue

                        if (item.id != null && item.type != null) {
                            if (item.id!! == videoId && item.type == type) {
                                val likeNum = item.likeNum ?: 0
                                // A missing count is read as 0, so the first like yields 1.
                                item.likeNum = max(0, likeNum + 1)
                                val liked = 1
                                item.liked = liked
                                mAdapter.notifyItemChanged(position, "UPDATE_LIKE_UI")
                                return
                            }
                        }
                    }
                }

            }
        }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.blist_fragment_8k_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The refresh and load-more listeners set here are the only path into loadData, so they
        // must exist before any autoRefresh call.
        initAdapter()
        initRefreshAndLoad(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addOnScrollListener(ScrollListener())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // In any status other than FAIL, such as the empty-list state, taps on the status text do
        // nothing.
        requireView().findViewById<TextView>(R.id.tv_layout_status).setOnClickListener {
            when (mPageStatus) {
                PageStatus.FAIL -> {
                    requireView().findViewById<TextView>(R.id.tv_layout_status).setVisibility(View.GONE)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setVisibility(View.VISIBLE)
                    // autoRefresh fires the refresh listener, which reloads page 1 through
                    // loadData(true).
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                }
                else -> {}
            }
        }
        // Registered here and removed in onDestroyView, so the callbacks only touch the adapter
        // while a view exists.
        mLikeCallback?.let { VideoFavor.registerLikeCallback(it) }
        mFollowCallback?.let { FollowUtil.register(it) }
        /**
         * 广告
         */
        val loginService: ModuleHomeService? = ServiceUtil.getModuleHomeService()?:null
        val mUserInfo =
            LibUserManager.getUser(requireContext())
        val userId = mUserInfo?.memberId
        // The user id is null when no user is stored; the ad is hosted in fl_root and runs in the
        // fragment's lifecycleScope.
        loginService?.showAd(
            requireContext(),
            lifecycleScope,
            userId,
            2,
            "48k",
            requireView().findViewById<FrameLayout>(R.id.fl_root)
        )
    }

    /**
     * Empty messages are dropped instead of showing a blank toast.
     */
    internal fun toast(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            UITools.toastShowLong(requireContext(), msg)
        }

    }

    private fun initRefreshAndLoad(context: Context) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setRefreshHeader(MyDyRefreshHeader(context)).let {
                it.setRefreshFooter(ClassicsFooter(context))
                it.setFooterHeight(80f)
                it.setEnableAutoLoadMore(true)
                it.setEnableScrollContentWhenLoaded(true)
                // The list is blocked during a full refresh, while page 1 is being replaced, but
                // stays usable while further pages load.
                it.setDisableContentWhenRefresh(true)
                it.setDisableContentWhenLoading(false)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener {
                // true reloads from the first page; false requests the next page.
                loadData(true)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            loadData(false)
        }
    }

    private fun initAdapter() {
        mAdapter.register(
            BannerList::class.java, Item8KBannerViewDelegate({
                val items = mAdapter.items
                val videoList = arrayListOf<VideoItems>()
                items.forEach {
                    if (it is BannerList) {
                        videoList.addAll(it.list)
                    }else if(it is VideoItems){
                        videoList.add(it)
                    }
                }
                Details48KPageUI.start(
                    requireContext(),
                    videoList,
                    it,
                    mViewModel.currentPageNo,
                    mViewModel.pageSize
                )
            })
        )

        mAdapter.register(
            VideoItems::class.java, Item8KViewDelegate(object : OnItemListener {

                // Only VideoItems rows can be liked; the request runs in lifecycleScope, so it is
                // cancelled when the fragment's lifecycle ends.
                override fun onItemAddLike(position: Int) {
                    val videoItem = mAdapter.items[position]
                    if (videoItem is VideoItems) {
                        mViewModel.addVideoLike(videoItem.id, videoItem.type)
                            .onEach(AddLikeCollector(this@VideoList8KFragment))
                            .catch(AddLikeErrorHandler(this@VideoList8KFragment))
                            .launchIn(lifecycleScope)
                    }

                }

                override fun onItemDeleteLike(position: Int) {
                    val videoItem = mAdapter.items[position]
                    if (videoItem is VideoItems) {
                        mViewModel.deleteVideoLike(videoItem.id, videoItem.type)
                            .onEach(DeleteLikeCollector(this@VideoList8KFragment))
                            .catch(DeleteLikeErrorHandler(this@VideoList8KFragment))
                            .launchIn(lifecycleScope)
                    }
                }

            }, {

                // Builds the same flattened list as the banner click: banner videos first, then
                // rows in adapter order.
                val items = mAdapter.items
                val videoList = arrayListOf<VideoItems>()
                var index: Int
                var bannerCount = 0
                items.forEach {
                    if (it is BannerList) {
                        videoList.addAll(it.list)
                        // A feed holds one BannerList at most, so assigning its size is enough.
                        bannerCount = it.list.size
                    }else if(it is VideoItems){
                        videoList.add(it)
                    }
                }
                // The adapter counts the banner as one row while videoList expands it. With three
                // banner videos, the first row at position 1 maps to 1 + 3 - 1 = 3, the fourth
                // entry in videoList.
                index = if (bannerCount > 0) {
                    it + bannerCount - 1
                } else {
                    it
                }

                Details48KPageUI.start(
                    requireContext(),
                    videoList,
                    index,
                    mViewModel.currentPageNo,
                    mViewModel.pageSize
                )
            })
        )
    }

    /**
     * Picks the refresh or next-page flow, updates the status UI on every emission, then merges
     * its list into the adapter. pageNo 1 marks a first-page result: a failure there swaps the
     * list for the retry text, while a later-page failure only ends load-more as failed.
     */
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            mViewModel.refresh48KList()
        } else {
            mViewModel.load48KList()
        }.onEach {
            this.mPageStatus = it.status
            when (it.status) {
                PageStatus.FAIL -> {
                    if (it.pageNo == 1) {
                        requireView().findViewById<TextView>(R.id.tv_layout_status).setText("加载失败点击重试")
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setVisibility(View.GONE)
                        requireView().findViewById<TextView>(R.id.tv_layout_status).setVisibility(View.VISIBLE)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(false)
                    }
                }
                PageStatus.SUCCEED -> {
                    requireView().findViewById<TextView>(R.id.tv_layout_status).setVisibility(View.GONE)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setVisibility(View.VISIBLE)
                    if (it.pageNo == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    }


                }
                // An empty first page hides the list, shows the empty text and stops further
                // load-more.
                PageStatus.ONE_PAGE_EMPTY -> {
                    requireView(). findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                    requireView().findViewById<TextView>(R.id.tv_layout_status).setVisibility(View.VISIBLE)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_layout_status).setText("暂无数据")
                }
                // On the last page the footer switches to its no-more-data state; a feed of one
                // page also ends the refresh.
                PageStatus.SUCCEED_NO_MORE_DATA -> {
                    if (it.pageNo == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                }
                else -> {}

            }
            // The adapter was built from mutableListOf(), an ArrayList on the JVM, so the cast
            // lets the list be edited in place.
            val items = mAdapter.items as ArrayList<Any>

            // A null or empty list leaves the adapter untouched, after the status UI above has
            // already been updated.
            val list = (it.list?.toMutableList() ?: return@onEach)
            if (list.isEmpty()) {
                return@onEach
            }
            if (it.pageNo == 1) {
                items.clear()
                // 前三条放入轮播
                val bannerList = BannerList()
                // Moves up to three leading videos into the banner; with two videos the banner
                // takes both and no rows follow.
                for(i in 0 until 3){
                    if (list.size > 0) {
                        val videoItems = list.removeAt(0)
                        bannerList.list.add(videoItems)
                    }
                }
                items.add(bannerList)
                items.addAll(list)

                mAdapter.notifyDataSetChanged()
                // Posted so autoplay runs after the RecyclerView has laid out the new rows.
                requireView().findViewById<RecyclerView>(R.id.recycler_view).post {
                    Item8KViewDelegate.autoPlay(requireView().findViewById<RecyclerView>(R.id.recycler_view))
                }
            } else {
                // Read before addAll, so it is the old count and the first new index; e.g. 10
                // items plus 5 new inserts 5 rows at 10.
                val insertIndex = mAdapter.itemCount

                items.addAll(list)
                mAdapter.notifyItemRangeInserted(insertIndex, list.size)
            }

        }.catch(LoadDataErrorHandler())
            .launchIn(lifecycleScope)
    }

    /**
     * Starts the first load through the refresh listener instead of calling loadData directly, so
     * the header animation and the refresh path are shared.
     */
    override fun onLoadLazyData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // autoPlay is skipped while the fragment is hidden; onHiddenChanged restarts playback when
        // it is shown again.
        if (isVisible) {
            Item8KViewDelegate.autoPlay(requireView().findViewById<RecyclerView>(R.id.recycler_view))
        }
    }

    override fun onPause() {
        // Videos are released before the superclass pause, so nothing keeps playing once the
        // fragment is paused.
        TIMVideoManager.getInstance().releaseAllVideos()
        super.onPause()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            TIMVideoManager.getInstance().releaseAllVideos()
        } else {
            Item8KViewDelegate.autoPlay(requireView().findViewById<RecyclerView>(R.id.recycler_view))
        }
    }


    override fun onDestroyView() {
        // Playback stops before the view goes away, and both global callbacks are unregistered so
        // they no longer reach this adapter.
        TIMVideoManager.getInstance().releaseAllVideos()
        mLikeCallback?.let {
            VideoFavor.unregisterLikeCallback(it)
        }
        mFollowCallback?.let {
            FollowUtil.unregister(it)
        }
        // The callbacks are kept, so onViewCreated registers them again when the view is
        // recreated.
        super.onDestroyView()
    }


}
