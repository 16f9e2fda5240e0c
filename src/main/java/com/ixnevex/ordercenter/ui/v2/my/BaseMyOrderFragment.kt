/*
 * Shared list screen for "my orders" pages: a subclass supplies a BaseMyOrderViewModel, and this
 * fragment wires it to a SmartRefreshLayout, a RecyclerView with a MultiTypeAdapter, and a status
 * TextView. Pull-to-refresh and load-more call into the view model. Its pageList LiveData either
 * replaces or appends adapter rows, and its pageListStatus LiveData ends the refresh or load-more
 * animation and switches between the list and the empty or error text. The view model must exist
 * before listeners and observers are attached, which onViewCreated ensures by its order of calls.
 */
package com.ixnevex.ordercenter.ui.v2.my

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.fc.component.core.app.BaseLazyFragment
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.pojo.JoinOrder
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.ordercenter.vm.PageListViewModel

abstract class BaseMyOrderFragment<T : Any> : BaseLazyFragment() {

    /**
     * Called once, in onViewCreated; the result is kept in mViewModel for every later listener and
     * observer.
     */
    abstract fun onCreteViewModel(): BaseMyOrderViewModel<T>

    /**
     * Reading this before onViewCreated assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: BaseMyOrderViewModel<T>

    /**
     * Built with a mutable ArrayList, which is what lets the observers cast items to
     * ArrayList<Any> and change it in place.
     */
    private val mAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(arrayListOf())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain refresh_layout, recycler_view and tv_layout_status, since every
        // method looks them up by id.
        return inflater.inflate(R.layout.order_layout_common_refresh_list, container, false)
    }

    override fun onLoadLazyData() {
        // autoRefresh fires the refresh listener set in initAdapter, so the first page loads
        // through the same path as a manual pull.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before setListener and observeAll, because both of them dereference
        // mViewModel.
        mViewModel = onCreteViewModel()
        initAdapter(view.context)
        setListener()
        observeAll()
    }

    private fun setListener() {
        requireView().findViewById<TextView>(R.id.tv_layout_status).setOnClickListener {
            // Tapping retries only after a first-page failure; an empty first page leaves the tap
            // with no effect.
            if (mViewModel.pageListStatus.value == PageListViewModel.PageStatus.ONE_PAGE_FAIL) {

                requireView().findViewById<TextView>(R.id.tv_layout_status).visibility = View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            }
        }
    }

    private fun initAdapter(context: Context) {
        // Rows must be OrderData or JoinOrder instances, each bound by its own delegate.
        mAdapter.register(OrderData::class, PublishOrderDelegate())
        mAdapter.register(JoinOrder::class, JoinOrderDelegate())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshHeader(
            DyRefreshHeader(
                context
            )
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshFooter(
            ClassicsFooter(
                context
            )
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setFooterHeight(80f)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setEnableScrollContentWhenLoaded(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setDisableContentWhenRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setDisableContentWhenLoading(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener {
                mViewModel.refresh()
                mViewModel.loadData()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener {
                mViewModel.loadData()
            }
    }

    private fun observeAll() {

        mViewModel.pageList.observe(viewLifecycleOwner) { list ->
            val items = mAdapter.items as ArrayList<Any>
            // A null or empty page leaves the rows untouched; empty and failed first pages are
            // handled by the status observer instead.
            if (!list.isNullOrEmpty()) {
                // Captured before any clear so appends know where to insert. For example, with 20
                // rows shown and a 10-row next page, rows 20 to 29 are reported inserted.
                val beginPosition = items.size
                if (mViewModel.isFirstPage()) {
                    items.clear()
                    items.addAll(list)
                    mAdapter.notifyDataSetChanged()
                } else {
                    items.addAll(list)
                    mAdapter.notifyItemRangeInserted(beginPosition, list.size)
                }
            }
        }


        mViewModel.pageListStatus.observe(viewLifecycleOwner) {
            when (it) {
                // A good first page hides the status text, shows the list again and stops the
                // refresh header.
                PageListViewModel.PageStatus.ONE_PAGE_SUCCEED -> {
                    requireView().findViewById<TextView>(R.id.tv_layout_status).visibility =
                        View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishRefresh()
                }
                PageListViewModel.PageStatus.ONE_PAGE_EMPTY,
                PageListViewModel.PageStatus.ONE_PAGE_FAIL -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishRefresh()
                    (mAdapter.items as ArrayList<Any>).clear()
                    mAdapter.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.tv_layout_status).visibility =
                        View.VISIBLE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                        View.GONE
                    if (it == PageListViewModel.PageStatus.ONE_PAGE_EMPTY) {
                        requireView().findViewById<TextView>(R.id.tv_layout_status)
                            .setText(R.string.order_empty)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_layout_status)
                            .setText(R.string.order_error)
                    }
                }
                PageListViewModel.PageStatus.MORE_SUCCEED -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishLoadMore()
                }
                PageListViewModel.PageStatus.NO_MORE_DATA -> {
                    // Ends load-more after 10 ms as a success and marks that no more data exists,
                    // so the footer stops offering further loads.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishLoadMore(10, true, true)
                }
                PageListViewModel.PageStatus.MORE_FAIL -> {
                    // Reports the load-more as failed so the user can try loading more again.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishLoadMore(false)
                }
                else -> {

                }
            }
        }
    }
}
