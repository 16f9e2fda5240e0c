/*
 * Shows the items of one order in a two-column grid with pull-to-refresh and automatic load-more.
 * newInstance packs the order id and an optional sort order into the arguments, and onViewCreated
 * reads them before wiring the adapter, listeners and observers. onLoadLazyData starts an auto
 * refresh, whose listener asks the view model for the list. Results come back through pageList
 * (the items) and pageListStatus (the outcome). The observers turn these into adapter updates,
 * refresh-layout completion calls and the empty or error status text. Tapping an item hands the
 * loaded list and paging position to the home module service.
 */
package com.ixnevex.ordercenter.ui.v2.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.core.app.BaseLazyFragment
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.vm.PageListViewModel

class OrderDetailsListFragment() : BaseLazyFragment() {

    companion object {

        @JvmStatic
        fun newInstance(orderId: Long, order: String? = null): OrderDetailsListFragment {
            val fragment = OrderDetailsListFragment()
            val bundle = Bundle()
            order?.let {
                bundle.putString("sort_order", order)
            }
            bundle.putLong("order_id", orderId)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Time of the last accepted item click, used to drop clicks that arrive within 1500 ms of it.
     */
    private var mLastClickTime: Long = 0
    private var mOrderId: Long = 0
    private var mSortOrder: String? = null

    private val mViewModel by lazy {
        ViewModelProvider(this)[OrderDetailsListViewModel::class.java]
    }

    private val mAdapter by lazy {
        OrderDetailsGridAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.order_layout_common_refresh_list,
            container,
            false
        )
    }

    /**
     * Starting an auto refresh fires the refresh listener set in initAdapter, which issues the
     * first query.
     */
    override fun onLoadLazyData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the id falls back to 0.
        mOrderId = arguments?.getLong("order_id") ?: 0
        mSortOrder = arguments?.getString("sort_order")
        initAdapter(view.context)
        setListener()
        observeAll()
    }

    private fun setListener() {
        requireView().findViewById<TextView>(R.id.tv_layout_status).setOnClickListener {
            // Tapping the status text retries only after a first-page failure; tapping the
            // empty-state text does nothing.
            if (mViewModel.pageListStatus.value == PageListViewModel.PageStatus.ONE_PAGE_FAIL) {
                requireView().findViewById<TextView>(R.id.tv_layout_status).visibility = View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            }
        }
    }

    private fun initAdapter(context: Context) {
        mAdapter.setOnItemClickListener { i, data, view ->
            val current = System.currentTimeMillis()
            // For example, a click at 1000 ms after one accepted at 0 ms is ignored, and
            // mLastClickTime stays at 0.
            if (current - mLastClickTime > 1500) {
                mLastClickTime = current
                // Passes the tapped position, the view model's current page, 10, and a copy of the
                // loaded items; nothing happens if the service is null.
                ServiceUtil.getModuleHomeService()?.toOrderDetailList(
                    view.context,
                    mOrderId,
                    i,
                    mViewModel.page,
                    10,
                    ArrayList(mAdapter.mDatas)
                )
            }
        }
        // Two spans with the default span size of 1 make every item half width, which is the case
        // OrderDetailsGridSpace pads.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(OrderDetailsGridSpace(context))
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setRefreshHeader(DyRefreshHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setRefreshFooter(ClassicsFooter(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setFooterHeight(80f)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setEnableScrollContentWhenLoaded(true)
        // Content is blocked during a pull-to-refresh but stays usable while more items load.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setDisableContentWhenRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setDisableContentWhenLoading(false)

        // Refresh and load-more run the same query; only refresh calls refresh() on the view model
        // first.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mViewModel.refresh()
            mViewModel.queryDetailsList(mOrderId, mSortOrder)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener() {
                mViewModel.queryDetailsList(mOrderId, mSortOrder)
            }
    }

    private fun observeAll() {
        mViewModel.pageList.observe(viewLifecycleOwner) {
            // Null or empty pages change nothing here; empty and failed first pages are handled by
            // the status observer.
            if (it.isNullOrEmpty()) {
                return@observe
            }
            // A first page replaces the whole list, while later pages are appended.
            if (mViewModel.isFirstPage()) {
                mAdapter.clearData()
                mAdapter.addData(it)
                mAdapter.notifyDataSetChanged()
            } else {
                // For example, with 20 items shown and a page of 10, rows 20 to 29 are reported as
                // inserted.
                val lastPage = mAdapter.mDatas.size
                mAdapter.addData(it)
                mAdapter.notifyItemRangeInserted(lastPage, it.size)
            }
        }
        mViewModel.pageListStatus.observe(viewLifecycleOwner) {
            when (it) {
                // A first page that is empty or failed ends the refresh, clears the grid, and
                // swaps the list for the status text with the matching message.
                PageListViewModel.PageStatus.ONE_PAGE_EMPTY, PageListViewModel.PageStatus.ONE_PAGE_FAIL -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishRefresh()
                    mAdapter.clearData()
                    mAdapter.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.tv_layout_status).visibility = View.VISIBLE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                    if (it == PageListViewModel.PageStatus.ONE_PAGE_EMPTY) {
                        requireView().findViewById<TextView>(R.id.tv_layout_status)
                            .setText(R.string.order_empty)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_layout_status)
                            .setText(R.string.order_error)
                    }
                }
                // Restores the list in case an earlier empty or failed state hid it.
                PageListViewModel.PageStatus.ONE_PAGE_SUCCEED -> {
                    requireView().findViewById<TextView>(R.id.tv_layout_status).visibility = View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishRefresh()
                }
                PageListViewModel.PageStatus.MORE_FAIL -> {
                    // Passing false marks the load-more as failed in the footer.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishLoadMore(false)
                }
                PageListViewModel.PageStatus.MORE_SUCCEED -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishLoadMore()
                }
                PageListViewModel.PageStatus.NO_MORE_DATA -> {
                    // Ends the load-more after 10 ms as successful and marks that there is no more
                    // data, so the footer stops loading further pages.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        .finishLoadMore(10, true, true)
                }
                else -> {}
            }
        }

    }


}
