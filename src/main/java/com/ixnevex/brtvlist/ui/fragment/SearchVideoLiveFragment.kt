/*
 * Shows search results for one keyword, either as a two-column staggered grid of videos (type 4)
 * or as a vertical list of live items (any other type), inside a pull-to-refresh layout.
 * Pull-to-refresh sets mPage to 1 and load-more keeps it. Both call SearchViewModel.getVideoItems,
 * and the launchVideos observer replaces or extends the adapter's list, then advances mPage. In
 * video mode, follow, like and star callbacks are registered in onViewCreated and update the
 * matching items in place; they are unregistered in onDestroyView.
 */
package com.ixnevex.brtvlist.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.adapter.SearchLiveAdapter
import com.ixnevex.brtvlist.adapter.SearchVideoAdapter
import com.ixnevex.brtvlist.callback.OnItemListener
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.brtvlist.vm.SearchViewModel
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.core.app.BaseFragment
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.FollowChangeCallback
import com.ixnevex.fc.component.core.util.FollowUtil
import com.ixnevex.fc.component.core.util.VideoFavor
import com.ixnevex.fc.component.core.util.VideoFavorStatusChangeCallback
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import kotlinx.android.synthetic.main.blist_fragment_search_brtv_play.*

/**
 * 直播、视频 合并界面
 */
class SearchVideoLiveFragment : BaseFragment() {

    // Read from the arguments in onViewCreated; it picks the adapter and layout manager and is
    // passed to getVideoItems and to the detail screen.
    var type: Int = 0 // 4.视频，其余为直播

    private val mViewModel by lazy { ViewModelProvider(this).get(SearchViewModel::class.java) }
    var searchAdapter: SearchVideoAdapter? = null //视频Adapter
    private var searchLiveAdapter: SearchLiveAdapter? = null //直播Adapter
    val pageSize = 10 //每页显示数量
    // Page to request next: pull-to-refresh sets it to 1, and every launchVideos emission
    // increments it, including an empty one.
    var mPage = 1
    // Taken from the "key_word" argument; it may be null and is forwarded unchanged.
    var keyWork: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.blist_fragment_search_brtv_play, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only sets up listeners here; no request is sent until autoRefresh at the end of this
        // method triggers the refresh listener.
        initRefreshLayout()
        arguments?.let {
            type = it.getInt("type")
            keyWork = it.getString("key_word")
        }
        if (type==4){
            // The click hands over the adapter's current list together with mPage and pageSize. By
            // then mPage already holds the next page to fetch, so the detail screen can continue
            // paging from there.
            searchAdapter = SearchVideoAdapter { position, item ->
                ServiceUtil.getModuleHomeService()
                    ?.toSearchListDetail(view.context, type,keyWork,position,mPage,pageSize,searchAdapter?.mDatas)
            }
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Replaces the RecyclerView's layout params with match-parent size and 12.5dp left and
            // right margins.
            params.setMargins(UITools.dip2px(context, 12.5f),0,UITools.dip2px(context, 12.5f),0)
            recyclerView.layoutParams=params
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // 设置item的间隙策略
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            (recyclerView.itemAnimator  as DefaultItemAnimator).supportsChangeAnimations=false
            (recyclerView.itemAnimator  as SimpleItemAnimator).supportsChangeAnimations=false
            // Change animations are turned off first and the animator is then removed, so the
            // payload updates from registerCallback redraw items without animation.
            recyclerView.itemAnimator?.changeDuration=0

            recyclerView.itemAnimator=null

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val first = IntArray(2)
                    // The passed array gets one entry per span (two here), so "last" holds the
                    // first completely visible position of each column.
                    val last = layoutManager.findFirstCompletelyVisibleItemPositions(first)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Once scrolling stops with position 1 as the first fully visible item of
                        // either column, spans are reassigned.
                        if (last[0] == 1 || last[1] == 1) {
                            layoutManager.invalidateSpanAssignments() //防止第一行到顶部有空白区域
                        }
                    }
                }
            })
            layoutManager.isAutoMeasureEnabled = true
            recyclerView.layoutManager = layoutManager
            // Tells the RecyclerView that content changes don't change its own size.
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter=searchAdapter
        }else{
            recyclerView.layoutManager = LinearLayoutManager(context)
            searchLiveAdapter = SearchLiveAdapter()
            searchLiveAdapter?.setOnItemListener(object : OnItemListener {
                override fun onItemAddLike(position: Int) {
                    LibUserManager.checkLogin(this@SearchVideoLiveFragment) {
                        // Looks up the id by the clicked position; if the list or item is missing,
                        // 0L is sent.
                        val lId = searchLiveAdapter?.mDatas?.get(position)?.id ?: 0L
                        mViewModel.addLike(lId) //点赞
                    }
                }

                override fun onItemDeleteLike(position: Int) {

                }
            })
            recyclerView.adapter = searchLiveAdapter
        }

        // Must run after the adapters are created because it reads searchAdapter. In live mode
        // searchAdapter is null, so no callbacks are registered.
        registerCallback()
        mViewModel.error.observe(viewLifecycleOwner, Observer { error: String? ->
            UITools.toastShowLong(context, error)
        })
        mViewModel.onFail.observe(viewLifecycleOwner, Observer { s: String? ->
            UITools.toastShowLong(context, s)
            // A failure ends the refresh or load-more spinner as well as showing the message.
            showNothingOrEndLoad()
        })
        mViewModel.onSucc.observe(viewLifecycleOwner, Observer { s: String ->
            UITools.toastShowLong(context, s)
        })
        //普通加载（直播、视频）
        mViewModel.launchVideos.observe(viewLifecycleOwner, Observer { data ->
            if (data.dataList.isNullOrEmpty()) {
                // An empty page 1 shows the empty view; an empty later page only finishes
                // load-more.
                showNothingOrEndLoad()
            }else{
                // Both adapters expose an ArrayList<VideoItems> mDatas, which is changed in place
                // and then announced with notifyDataSetChanged.
                val videoList: ArrayList<VideoItems>? = if (type==4) searchAdapter?.mDatas else searchLiveAdapter?.mDatas
                if (mPage == 1) { //第一页，如果fragment缓存来了则已有数据导致上拉刷新无数据
                    // Clearing on page 1 makes a refresh replace the list instead of appending to
                    // items kept from an earlier view.
                    videoList?.clear()
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }

                data.dataList?.let {
                    videoList?.addAll(it)
                    if (type==4){
                        searchAdapter?.notifyDataSetChanged()
                    }else{
                        searchLiveAdapter?.notifyDataSetChanged()
                    }
                }
                nothing_show.visibility = View.GONE
                refreshLayout.visibility=View.VISIBLE
            }

            // Example: with last_page 3, receiving page 3 makes mPage 4, which is greater than 3,
            // so the footer shows no more data. A null last_page counts as 0, which ends loading
            // after any page.
            mPage++
            if (mPage > data.last_page ?: 0) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })
        //autoRefresh会触发 OnRefreshListener
        refreshLayout.autoRefresh()
    }

    private fun registerCallback() {
        // The callbacks capture this adapter instance; in live mode the method returns here.
        val searchAdapter = this.searchAdapter ?: return
        // 关注状态改变
        mFollowCallback = object : FollowChangeCallback {
            override fun followed(matrixId: Long) {
                // Keeps an index alongside forEach for notifyItemChanged. There is no break, so
                // every item with that matrixId is updated, not only the first.
                var position = 0
                searchAdapter.mDatas.forEach { data ->
                    if (data.matrixId == matrixId) {
                        // 更新数据，找到当前关注这个ID
                        data.followed = 1
                        // Sending a payload makes RecyclerView pass it to the adapter's payload
                        // bind instead of requesting a plain full rebind.
                        searchAdapter.notifyItemChanged(
                            position,
                            "UPDATE_FOLLOW_UI"
                        )
                    }
                    position++
                }
            }

            override fun unFollowed(matrixId: Long) {
                var position = 0
                searchAdapter.mDatas.forEach { data ->
                    if (data.matrixId == matrixId) {
                        // 更新数据，找到取消关注这个ID
                        data.followed = 0
                        searchAdapter.notifyItemChanged(
                            position,
                            "UPDATE_FOLLOW_UI"
                        )
                    }
                    position++
                }
            }
        }
        mLikeCallback = object : VideoFavorStatusChangeCallback {
            // An item matches only when both id and type are equal (this type is the callback
            // parameter, not the fragment field). The loop stops at the first match.
            override fun favored(videoId: Long, type: Int?) {
                var position = 0
                for (data in searchAdapter.mDatas) {
                    if (data.id == videoId && type == data.type) {
                        // 更新数据，找到当前点赞的内容
                        data.likeNum = maxOf((data.likeNum?:0) + 1, 0)
                        data.liked = 1
                        searchAdapter.notifyItemChanged(
                            position,
                            "UPDATE_LIKE_UI"
                        )
                        break
                    }
                    position++
                }
            }

            override fun unFavored(videoId: Long, type: Int?) {
                var position = 0
                for (data in searchAdapter.mDatas) {
                    if (data.id == videoId && type == data.type) {
                        // Clamped at zero: a likeNum of 0 or null stays 0 after an unlike.
                        data.likeNum = maxOf((data.likeNum?:0) - 1, 0)
                        data.liked = 0
                        searchAdapter.notifyItemChanged(
                            position,
                            "UPDATE_LIKE_UI"
                        )
                        break
                    }
                    position++
                }
            }
        }
        mStarCallback = object : VideoFavorStatusChangeCallback {
            override fun favored(videoId: Long, type: Int?) {
                // Only the data is changed and no notify is sent, so the star state appears the
                // next time the item is bound.
                for (data in searchAdapter.mDatas) {
                    if (data.id == videoId && type == data.type) {
                        // 更新数据，找到当前收藏的内容
                        data.star = 1
                        break
                    }
                }
            }

            override fun unFavored(videoId: Long, type: Int?) {
                for (data in searchAdapter.mDatas) {
                    if (data.id == videoId && type == data.type) {
                        data.star = 0
                        break
                    }
                }
            }
        }
        // Registration happens only after all three callbacks exist.
        mFollowCallback?.run { FollowUtil.register(this) }
        mLikeCallback?.run { VideoFavor.registerLikeCallback(this) }
        mStarCallback?.run { VideoFavor.registerStarCallback(this) }
    }

    private var mFollowCallback: FollowChangeCallback? = null

    // 点赞
    private var mLikeCallback: VideoFavorStatusChangeCallback? = null
    private var mStarCallback: VideoFavorStatusChangeCallback? = null

    override fun onDestroyView() {
        // Mirrors the registration in onViewCreated, so a recreated view does not leave callbacks
        // pointing at an adapter from the old view.
        mFollowCallback?.run { FollowUtil.unregister(this) }
        mLikeCallback?.run { VideoFavor.unregisterLikeCallback(this) }
        mStarCallback?.run { VideoFavor.unregisterStarCallback(this) }
        super.onDestroyView()
    }

    private fun initRefreshLayout() {
        refreshLayout.setRefreshHeader(DyRefreshHeader(context))
        refreshLayout.setRefreshFooter(ClassicsFooter(context))
        refreshLayout.setFooterHeight(80f)
        // With auto load-more off, the next page loads only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setEnableScrollContentWhenLoaded(true)
        refreshLayout.setDisableContentWhenRefresh(false)
        refreshLayout.setDisableContentWhenLoading(false)
        // Resets to page 1 so that the launchVideos observer clears the list before adding.
        refreshLayout.setOnRefreshListener {
            mPage = 1
            getVideoList()//加载数据
        }
        // Requests mPage as the last response left it.
        refreshLayout.setOnLoadMoreListener {
            getVideoList()//加载数据
        }
    }

    /**
     * A failed or empty first page shows the empty view; a later page only ends the load-more and
     * keeps the items already shown.
     */
    private fun showNothingOrEndLoad() {
        // Whether this is the first page is judged by mPage, which the launchVideos observer
        // advances even for an empty page.
        if (mPage == 1) {
            nothing_show.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    private fun getVideoList() {
        // Uses the fragment's current type, mPage, pageSize and keyWork; the result arrives
        // through launchVideos, or through error or onFail.
        mViewModel.getVideoItems(type, mPage, pageSize, keyWork)
    }

    companion object {
        /**
         *
         * @param type  4.视频，其余为直播
         * @param keyWord 搜索关键词
         * @return A new instance of fragment SearchVideoLiveFragment.
         */
        @JvmStatic
        fun newInstance(type: Int,keyWord:String?): Fragment =
            SearchVideoLiveFragment().apply {
                // These keys must match the ones read in onViewCreated.
                arguments = Bundle().apply {
                    putInt("type", type)
                    putString("key_word", keyWord)
                }
            }
    }
}
