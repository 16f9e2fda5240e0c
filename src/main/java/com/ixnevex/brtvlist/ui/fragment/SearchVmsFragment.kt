/*
 * Shows search results for a keyword as a two-column staggered grid, with pull-to-refresh and
 * manual load-more. The keyword arrives in the fragment arguments written by newInstance and is
 * copied into the view model in onViewCreated. Each refresh or load-more gesture calls search,
 * which collects a flow of page results from the view model. Every emitted result first goes to
 * changePageUIState, which finishes the gesture and switches between the list and a status text.
 * Then the result replaces or appends the adapter data, and mPageStatus keeps the last status so
 * the status text only retries after a failure.
 */
package com.ixnevex.brtvlist.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.brtvlist.adapter.SearchVmsAdapter
import com.ixnevex.brtvlist.databinding.BlistFragmentSearchVmsBinding
import com.ixnevex.brtvlist.pojo.PageStatus
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.brtvlist.vm.SearchVmsViewModel
import com.ixnevex.fc.component.core.app.BaseFragment
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SearchVmsFragment : BaseFragment() {

    private lateinit var mBinding: BlistFragmentSearchVmsBinding
    /**
     * Last status seen by changePageUIState. It is null until the first result arrives, so a tap
     * on the status text does nothing before then.
     */
    private var mPageStatus: PageStatus? = null
    private val mViewModel: SearchVmsViewModel by lazy {
        ViewModelProvider(this)[SearchVmsViewModel::class.java]
    }

    /**
     * search changes this adapter's mDatas list directly and issues the matching notify calls
     * itself.
     */
    private val mAdapter: SearchVmsAdapter = SearchVmsAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = BlistFragmentSearchVmsBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.apply {
            // Must be set before the autoRefresh below, because the refresh listener reads keyWord
            // from the view model when it calls search.
            keyWord = arguments?.getString("key_word")
        }
        initRefreshLayout()
        initAdapter()
        mBinding.apply {
            tvStatus.setOnClickListener {
                // Only a failure leads to a retry. The empty-result state uses the same text view,
                // but a tap on it is ignored.
                if (mPageStatus == PageStatus.FAIL) {
                    tvStatus.isVisible = false
                    refreshLayout.isVisible = true
                    refreshLayout.autoRefresh()
                }
            }
        }
        // Starts the first page load with the header animation, which fires the refresh listener
        // registered in initRefreshLayout.
        mBinding.refreshLayout.autoRefresh()
    }

    private fun initRefreshLayout() {
        mBinding.refreshLayout.apply {
            setRefreshHeader(DyRefreshHeader(context))
            setRefreshFooter(ClassicsFooter(context))
            setFooterHeight(80f)
            // Load-more runs only when the user pulls up past the footer, not automatically when
            // the list reaches its end.
            setEnableAutoLoadMore(false)
            setEnableScrollContentWhenLoaded(true)
            setDisableContentWhenRefresh(false)
            setDisableContentWhenLoading(false)
            // A refresh asks for the first page (true). A load-more asks for the next page
            // (false).
            setOnRefreshListener { search(true) }
            setOnLoadMoreListener { search(false) }
        }
    }

    private fun initAdapter() {
        // -1 is MATCH_PARENT for both width and height. The 12.5 dp side margins are converted to
        // pixels for the current device.
        val params = LinearLayout.LayoutParams(-1, -1)
        params.setMargins(UITools.dip2px(context, 12.5f), 0, UITools.dip2px(context, 12.5f), 0)
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With no gap handling, the layout manager does not move items on its own to close gaps
        // between the columns. The scroll listener below re-balances the spans instead.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mBinding.recyclerView.layoutParams = params
        (mBinding.recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        (mBinding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mBinding.recyclerView.itemAnimator?.changeDuration = 0
        mBinding.recyclerView.itemAnimator = null
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Holds one entry per span: the index of the first fully visible item in each
                // column, for example [0, 1] at the very top.
                val firstVisiblePositions: IntArray = manager.findFirstCompletelyVisibleItemPositions(IntArray(2))
                // Re-balance the staggered columns once scrolling stops near the top
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstVisiblePositions[0] == 1 || firstVisiblePositions[1] == 1)) {
                    // Recomputes which column each item belongs to and requests a new layout.
                    manager.invalidateSpanAssignments()
                }
            }
        })
        manager.isAutoMeasureEnabled = true
        mBinding.recyclerView.layoutManager = manager
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.adapter = mAdapter
    }

    private fun search(refresh: Boolean) {
        // Each call starts a new collection in lifecycleScope, which is cancelled when the
        // fragment's lifecycle is destroyed.
        mViewModel.searchVms(refresh, mViewModel.keyWord)
            .onEach {
                changePageUIState(it.status, it.pageNo)
                val list = it.list
                // A null or empty list leaves the adapter unchanged, so only the status update
                // above applies.
                if (!list.isNullOrEmpty()) {
                    val len = mAdapter.mDatas.size
                    // Page 1 replaces everything, and later pages append. For example, with 20
                    // items shown and 10 new ones, positions 20 to 29 are reported as inserted.
                    if (it.pageNo == 1) {
                        mAdapter.mDatas.clear()
                        mAdapter.mDatas.addAll(list)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        mAdapter.mDatas.addAll(list)
                        mAdapter.notifyItemRangeInserted(len, list.size)
                    }
                }
            }.catch {
                // Exceptions from the flow or from the onEach block are printed and end this
                // collection. The refresh layout is not finished here.
                it.printStackTrace()
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Finishes whichever gesture produced the result, chosen by pageNo: 1 means a refresh, and any
     * other value means a load-more.
     */
    @SuppressLint("SetTextI18n")
    private fun changePageUIState(status: PageStatus, pageNo: Int) {
        mPageStatus = status
        when (status) {
            PageStatus.FAIL -> {
                if (pageNo == 1) {
                    mBinding.refreshLayout.finishRefresh()
                    // A failure on the first page hides the list and turns the status text into a
                    // retry prompt.
                    mBinding.tvStatus.text = "加载失败点击重试"
                    mBinding.refreshLayout.isVisible = false
                    mBinding.tvStatus.isVisible = true
                } else {
                    // Passing false marks this load-more as failed, and the list stays as it was.
                    mBinding.refreshLayout.finishLoadMore(false)
                }
            }
            PageStatus.SUCCEED -> {
                mBinding.tvStatus.isVisible = false
                mBinding.refreshLayout.isVisible = true
                if (pageNo == 1) {
                    mBinding.refreshLayout.finishRefresh()
                } else {
                    mBinding.refreshLayout.finishLoadMore()
                }
            }
            // An empty first page ends both gestures, marks that there is no more data, and shows
            // the no-data text in place of the list.
            PageStatus.ONE_PAGE_EMPTY -> {
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                mBinding.tvStatus.isVisible = true
                mBinding.refreshLayout.isVisible = false
                mBinding.tvStatus.text = "暂无数据"
            }
            PageStatus.SUCCEED_NO_MORE_DATA -> {
                if (pageNo == 1) {
                    mBinding.refreshLayout.finishRefresh()
                }
                // Puts the footer into its no-more-data state after either a refresh or a
                // load-more.
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
            else -> {
                //nothing to do
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(keyWord: String?) =
            SearchVmsFragment().apply {
                arguments = Bundle().apply {
                    // Uses the same "key_word" key that onViewCreated reads. A null keyword is
                    // stored as null.
                    putString("key_word", keyWord)
                }
            }
    }
}
