/*
 * Shows a paged list of users, either fans or followed accounts depending on the query type
 * argument, in a RecyclerView with pull-to-refresh and scroll-triggered paging. The per-fragment
 * FansViewModel fetches pages and publishes both the page data and a page status. The fragment
 * feeds the data into the DelegateAdapter and maps each status to a refresh, footer, empty or
 * error state. Follow toggles go through the activity-scoped AttentionFansViewModel, and every
 * fragment observing its followSimpleUser patches its own rows in place. Arguments must be set,
 * normally through newInstance, before the view is created.
 */
package com.ixnevex.usercenter.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ixnevex.fc.component.core.app.BaseLazyFragment
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.adapter.FansFollowedAdapter
import com.ixnevex.usercenter.pojo.SimpleUser
import com.ixnevex.usercenter.ui.UserActivity
import com.ixnevex.usercenter.view.AlertDialog
import com.ixnevex.usercenter.vm.AttentionFansViewModel
import com.ixnevex.usercenter.vm.FansViewModel
import com.ixnevex.usercenter.vm.PageListViewModel.PageStatus
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter
import me.bravanex.android.rvhelper.adapter.ext.OnLoadMoreListener

class FansFragment : BaseLazyFragment() {

    /**
     * Null only when the fragment has no arguments bundle; if a bundle exists but lacks the key,
     * getInt yields 0. The value is passed as-is to every getFansFollowedList call.
     */
    private var mQueryType:Int? = null
    private val mViewModel: FansViewModel by lazy { ViewModelProvider(this)[FansViewModel::class.java] }
    /**
     * Scoped to the activity rather than this fragment, so a follow made in one list also reaches
     * any other fragment of the same activity.
     */
    private val mMainViewModel: AttentionFansViewModel by lazy { ViewModelProvider(requireActivity())[AttentionFansViewModel::class.java] }
    private val mAdapter: DelegateAdapter<FansFollowedAdapter> by lazy { DelegateAdapter(FansFollowedAdapter(), true) }
    private var mIsMyself = true // 默认是自己

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.user_fragment_fans, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mQueryType = arguments?.getInt("query_type")
        // getLong returns 0 when the key is absent, so a null matrixId from newInstance leaves
        // this as the user's own list; only an id above 0 (say 42) marks another user and is
        // handed to the view model.
        arguments?.getLong("matrix_id")?.let {
            if (it > 0) {
                mIsMyself = false
                mViewModel.mMatrixId = it
            } else {
                mIsMyself = true
            }
        }
        initAdapter(view.context)
        observeAll()
    }

    /**
     * Stays false until the first page has been requested; follow events arriving earlier are
     * ignored.
     */
    private var mLoaded = false

    /**
     * The first request is made here, when the lazy base class decides to load, not in
     * onViewCreated.
     */
    override fun onLoadLazyData() {
        mViewModel.getFansFollowedList(mQueryType)
        mLoaded = true
    }

    private fun initAdapter(context: Context) {
        mAdapter.setFootViewLayout(R.layout.user_foots_foot_view)
        mAdapter.setLoadingLayout(R.layout.core_layout_dy_loading)
        mAdapter.setEmptyLayout(R.layout.user_fans_empty)
        mAdapter.setErrorLayout(R.layout.user_fans_error)
        // The error layout covers the whole list after a failed first page. Its retry shows the
        // loading layout again, while the footer retry below re-requests only the next page.
        mAdapter.setOnErrorClickListener {
            mAdapter.loading()
            mViewModel.getFansFollowedList(mQueryType)
        }
        mAdapter.setOnFailRetryListener {
            mAdapter.moreLoading()
            mViewModel.getFansFollowedList(mQueryType)
        }
        // Both follow buttons require a logged-in user first; the avatar opens that user's
        // profile.
        mAdapter.adapter.setOnItemChildClickListener(
            {_,data,child ->
                if (child.id == R.id.tv_follow || child.id == R.id.follow) {
                    LibUserManager.checkLogin(this) {
                        followUser(data)
                    }
                } else if (child.id == R.id.imv_head) {
                    // Passes null as the id string when matrixId is null.
                    UserActivity.start(requireContext(), null, data.matrixId?.toString())
                }
            },
            R.id.tv_follow,
            R.id.follow,
            R.id.imv_head
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // Requests the next page when scrolling nears the end; the view model tracks which page
        // comes next.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : OnLoadMoreListener(1) {
            override fun onLoadMore() {
                mViewModel.getFansFollowedList(mQueryType)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshHeader(DyRefreshHeader(context))
        // SmartRefreshLayout's own load-more stays off because paging is driven by the scroll
        // listener and the adapter footer.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setDisableContentWhenRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setDisableContentWhenLoading(false)
        // Resets the view model's paging before asking for the first page again; the spinner is
        // stopped later by the page status observer.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mViewModel.refresh()
            mViewModel.getFansFollowedList(mQueryType)
        }
        // Shows the loading layout until the first status or data arrives.
        mAdapter.loading()
    }

    fun followUser(data: SimpleUser) {
        // A followed value above 0 means already followed, so unfollowing asks for confirmation
        // while following proceeds at once.
        if ((data.followed ?: 0) > 0) {
            AlertDialog(requireContext())
                .setTitle("提示")
                .setContent("是否取消关注？")
                .setOnEnsureClickListener("确定") {
                    mMainViewModel.followAndCancel(data)
                }
                .show()
        } else {
            mMainViewModel.followAndCancel(data)
        }
    }

    private fun observeAll() {
        mMainViewModel.followSimpleUser.observe(viewLifecycleOwner) {
            // Ignores follow results before the first load, when the list has no rows to patch.
            if (!mLoaded) {
                return@observe
            }
            // Any type other than TYPE_FANS, including null or 0, is handled as a
            // followed-accounts list.
            if (mQueryType != TYPE_FANS) {
                followByAttention(it)
            } else {
                followByFans(it)
            }
        }
        mViewModel.pageList.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                // Item count is taken before appending, so the inserted range starts at the old
                // end: 20 items plus 10 new gives an insert at 20 of size 10.
                val count = mAdapter.itemCount
                if (mViewModel.isFirstPage()) {
                    mAdapter.adapter.resetData(it)
                    mAdapter.notifyDataSetChanged()
                }else{
                    mAdapter.adapter.addData(it)
                    mAdapter.notifyItemRangeInserted(count, it.size)
                }
            }
        }
        mViewModel.pageListStatus.observe(viewLifecycleOwner) {
            when(it) {
                // An empty or failed first page clears existing rows before showing the empty or
                // error layout, so stale rows never show behind it.
                PageStatus.ONE_PAGE_EMPTY, PageStatus.ONE_PAGE_FAIL -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    mAdapter.adapter.clearData()
                    mAdapter.notifyDataSetChanged()
                    if (it == PageStatus.ONE_PAGE_EMPTY) {
                        mAdapter.empty()
                    } else {
                        mAdapter.error()
                    }
                }
                PageStatus.ONE_PAGE_SUCCEED -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                }
                PageStatus.NO_MORE_DATA -> {
                    mAdapter.moreComplete()
                }
                PageStatus.MORE_FAIL -> {
                    mAdapter.moreFail()
                }
                else -> {

                }
            }
        }
    }

    /**
     * In a fans list rows are never added or removed; the row with the same matrixId gets the new
     * followed flag and is rebound with a payload.
     */
    private fun followByFans(simpleUser: SimpleUser) {
        var index = -1
        var position = 0
        for (data in mAdapter.adapter.mDatas) {
            if (data.matrixId == simpleUser.matrixId) {
                data.followed = simpleUser.followed
                index = position
                break
            } else {
                position++
            }
        }
        if (index != -1) {
            mAdapter.notifyItemChanged(index, "")
        }
    }

    /**
     * For another user's list only the matching row is rebound. For the user's own list a follow
     * inserts a new row at the top, an unfollow removes the matching row, and removing the last
     * row shows the empty layout.
     */
    private fun followByAttention(simpleUser: SimpleUser) {
        val datas = mAdapter.adapter.mDatas
        val isFollowed = (simpleUser.followed ?: 0) > 0
        if (!mIsMyself) {
            //不是自己
            val index = datas.indexOf(simpleUser)
            if (index != -1) {
               mAdapter.notifyItemChanged(index, "")
            }
            return
        }
        if (isFollowed) {
            // 增加
            val data =  SimpleUser()
            data.matrixId = simpleUser.matrixId
            data.matrixName = simpleUser.matrixName
            data.matrixIntro = simpleUser.matrixIntro
            data.matrixLogo = simpleUser.matrixLogo
            data.followed = simpleUser.followed
            datas.add(0, data)
            mAdapter.notifyItemInserted(0)
        } else {
            // The index is counted by hand, and the loop breaks right after removeAt so it never
            // keeps iterating the list it just changed.
            var index = 0
            for (data in datas){
                if (data.matrixId == simpleUser.matrixId) {
                    datas.removeAt(index)
                    mAdapter.notifyItemRemoved(index)
                    break
                } else {
                    index++
                }
            }
            if (datas.isEmpty()) {
                mAdapter.empty()
            }
        }
    }

    companion object {

        /**
         * 粉丝:1，关注:2
         */
        const val TYPE_FANS = 1
        const val TYPE_ATTENTION = 2

        /**
         * matrix_id is stored only when matrixId is non-null, so passing null makes the fragment
         * show the user's own list.
         */
        @JvmStatic
        fun newInstance(type: Int, matrixId: Long?) =
            FansFragment().apply {
                arguments = Bundle().apply {
                    putInt("query_type", type)
                    matrixId?.let {
                        putLong("matrix_id", matrixId)
                    }
                }
            }
    }
}
