/*
 * Shows one paged, three-column grid of films inside its host activity, loading pages through a
 * fragment-scoped view model and reflecting each result in a pull-to-refresh layout and a status
 * text. newInstance packs the filters into arguments, and onActivityCreated copies them into the
 * view model. onLoadLazyData then triggers autoRefresh, whose listener calls queryFilmsList(true),
 * while reaching the list end calls it with false. Each emitted result first updates header,
 * footer and status views through changePageUIState, then replaces or appends adapter rows
 * depending on whether pageNo is 1. On resume, the host's order and year are compared with the
 * view model's, and any mismatch clears the list and reloads.
 */
package com.ixnevex.brtvlist.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.brtvlist.adapter.FilmsLibraryListAdapter
import com.ixnevex.brtvlist.databinding.BlistFgFilmsLibraryListBinding
import com.ixnevex.brtvlist.pojo.PageStatus
import com.ixnevex.brtvlist.ui.play.FilmsDetailActivity
import com.ixnevex.brtvlist.view.AboutSpace
import com.ixnevex.brtvlist.vm.FilmsLibraryListViewModel
import com.ixnevex.fc.component.core.app.BaseLazyFragment
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class FilmsLibraryListFragment : BaseLazyFragment() {

    /**
     * Created lazily on first access and scoped to this fragment rather than to the activity.
     */
    private val mViewModel: FilmsLibraryListViewModel by lazy {
        ViewModelProvider(this).get(FilmsLibraryListViewModel::class.java)
    }
    private lateinit var mBinding: BlistFgFilmsLibraryListBinding
    private val mAdapter: FilmsLibraryListAdapter by lazy { FilmsLibraryListAdapter() }

    /**当前列表位置
     ***/
    private var mPosition = -1

    /**
     * Set only in onLoadLazyData and exposed through isInit(), so callers can tell whether the
     * first load has been started.
     */
    private var mIsInit = false

    /**
     * Last status passed to changePageUIState; the status text acts as a retry button only while
     * this is FAIL.
     */
    private var mPageStatus: PageStatus? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = BlistFgFilmsLibraryListBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        initAdapter(context)
        initRefreshLayout()
        // The same text also shows the empty message, but taps there do nothing because the status
        // is then ONE_PAGE_EMPTY.
        mBinding.tvStatus.setOnClickListener { _ ->
            if (mPageStatus == PageStatus.FAIL) {
                mBinding.tvStatus.visibility = View.GONE
                mBinding.refreshLayout.visibility = View.VISIBLE
                mBinding.refreshLayout.autoRefresh()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The -1 fallback applies only when arguments is null; a bundle without "position" yields
        // 0 from getInt.
        mPosition = arguments?.getInt("position") ?: -1
        mViewModel.let { vm ->
            vm.isTheme = (arguments?.getInt("is_theme") ?: 0)
            // getLong returns 0 for a missing key, so plate_id is null here only when arguments
            // itself is null.
            vm.plateId = arguments?.getLong("plate_id")
            vm.order = arguments?.getString("order")
            vm.year = arguments?.getString("year")
        }
    }

    override fun onLoadLazyData() {
        mIsInit = true
        mBinding.refreshLayout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Limits the filter check to the fragment that is actually shown, so hidden pages do not
        // reload on resume.
        if (!isHidden && isVisible) {
            tryRefreshOrder()
        }
    }

    private fun initAdapter(context: Context) {
        // A null videoId is passed on as 0.
        mAdapter.setOnItemClickListener { _, data, itemView ->
            FilmsDetailActivity.start(itemView.context, data.videoId ?: 0, data.moduleName)
        }
        mBinding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        mBinding.recyclerView.addItemDecoration(AboutSpace(context))
        mBinding.recyclerView.adapter = mAdapter
    }

    private fun initRefreshLayout() {
        mBinding.refreshLayout.setRefreshHeader(DyRefreshHeader(context))
        mBinding.refreshLayout.setRefreshFooter(ClassicsFooter(context))
        mBinding.refreshLayout.setFooterHeight(80F)
        mBinding.refreshLayout.setEnableAutoLoadMore(true)
        mBinding.refreshLayout.setEnableScrollContentWhenLoaded(true)
        // Content is blocked while refreshing but left scrollable while the next page loads.
        mBinding.refreshLayout.setDisableContentWhenRefresh(true)
        mBinding.refreshLayout.setDisableContentWhenLoading(false)
        mBinding.refreshLayout.setOnRefreshListener {
            queryFilmsList(true)
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            queryFilmsList(false)
        }
    }

    /**
     * Each call starts a new collection in lifecycleScope; errors are only printed and leave the
     * adapter untouched.
     */
    private fun queryFilmsList(refresh: Boolean) {
        mViewModel.queryFilmsList(refresh)
            .onEach { wrap ->
                changePageUIState(wrap.status, wrap.pageNo)
                val data = wrap.list
                // A null or empty page leaves the rows unchanged; the status handling above has
                // already run.
                if (!data.isNullOrEmpty()) {
                    // Captured before adding, so the inserted range covers exactly the new rows:
                    // 30 existing rows plus 15 new ones notifies 15 insertions starting at 30.
                    val preIndex = mAdapter.mDatas.size
                    if (wrap.pageNo == 1) {
                        mAdapter.resetData(data)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        mAdapter.addData(data)
                        mAdapter.notifyItemRangeInserted(preIndex, data.size)
                    }
                }
            }
            .catch { e -> e.printStackTrace() }
            .launchIn(lifecycleScope)
    }

    /**
     * pageNo 1 marks a refresh, deciding whether the header or the footer is finished.
     */
    private fun changePageUIState(status: PageStatus, pageNo: Int) {
        mPageStatus = status
        when (status) {
            PageStatus.FAIL -> {
                if (pageNo == 1) {
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.tvStatus.text = "加载失败点击重试"
                    mBinding.refreshLayout.visibility = View.GONE
                    mBinding.tvStatus.visibility = View.VISIBLE
                } else {
                    // Reports a failed load-more to the footer while keeping already loaded rows
                    // visible.
                    mBinding.refreshLayout.finishLoadMore(false)
                }
            }
            PageStatus.SUCCEED -> {
                mBinding.tvStatus.visibility = View.GONE
                mBinding.refreshLayout.visibility = View.VISIBLE
                if (pageNo == 1) {
                    mBinding.refreshLayout.finishRefresh()
                } else {
                    mBinding.refreshLayout.finishLoadMore()
                }
            }
            // Ends both header and footer, marks that no more data exists, and swaps the list for
            // the empty text.
            PageStatus.ONE_PAGE_EMPTY -> {
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                mBinding.tvStatus.visibility = View.VISIBLE
                mBinding.refreshLayout.visibility = View.GONE
                mBinding.tvStatus.text = "暂无数据"
            }
            // Switching the footer to no-more-data stops further automatic load-more; the header
            // is finished only when this was page 1.
            PageStatus.SUCCEED_NO_MORE_DATA -> {
                if (pageNo == 1) {
                    mBinding.refreshLayout.finishRefresh()
                }
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
            else -> {
            }
        }
    }

    /**刷新order和year
     ***/
    internal fun refreshOrder(order: String?, year: String?) {
        // The filters are stored on the view model first; the reset and reload below run only once
        // the binding exists.
        mViewModel.order = order
        mViewModel.year = year
        // Guards against calls arriving before onCreateView, when reading mBinding would throw.
        if (::mBinding.isInitialized) {
            mBinding.tvStatus.visibility = View.GONE
            mBinding.refreshLayout.visibility = View.VISIBLE
            mAdapter.clearData()
            mAdapter.notifyDataSetChanged()
            mBinding.refreshLayout.autoRefresh()
        }
    }

    internal fun isInit() = mIsInit

    /**
     * Compares against the position read from arguments, which stays -1 until onActivityCreated
     * runs.
     */
    internal fun isCurrent(position: Int) = mPosition == position

    private fun tryRefreshOrder() {
        // If the host is not FilmsLibraryActivity, both values are null, so a non-null filter in
        // the view model triggers a reload with nulls.
        val order = (activity as? FilmsLibraryActivity)?.currentOrder
        val year = (activity as? FilmsLibraryActivity)?.currentYear
        if (order != mViewModel.order || year != mViewModel.year) {
            refreshOrder(order, year)
        }
    }

    companion object {

        @JvmStatic
        internal fun newInstance(
            plateId: Long?,
            position: Int,
            order: String?,
            year: String?,
            isTheme: Int?
        ): FilmsLibraryListFragment {
            return FilmsLibraryListFragment().apply {
                arguments = Bundle().also { bundle ->
                    bundle.putInt("position", position)
                    bundle.putInt("is_theme", isTheme ?: 0)
                    // An omitted plate_id later reads back as 0 rather than null.
                    if (plateId != null) {
                        bundle.putLong("plate_id", plateId)
                    }
                    if (order != null) {
                        bundle.putString("order", order)
                    }
                    if (year != null) {
                        bundle.putString("year", year)
                    }
                }
            }
        }
    }
}
