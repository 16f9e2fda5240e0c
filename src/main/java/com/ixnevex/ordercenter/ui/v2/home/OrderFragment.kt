/*
 * Shows a paged order list under an ad banner and three dropdown filters, linking a
 * SmartRefreshLayout and a MultiTypeAdapter to OrderViewModel. Pull-to-refresh and load-more call
 * into the view model. Its pageList LiveData either replaces or appends the adapter's rows. Its
 * pageListStatus LiveData ends the refresh or load-more animation and switches between the list
 * and a status text. A filter pick stores a value on the view model and restarts loading.
 */
package com.ixnevex.ordercenter.ui.v2.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.fc.component.core.app.BaseLazyFragment
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.adapter.BannerAdvAdapter
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.usercenter.utils.UITools
import com.ixnevex.ordercenter.view.SpinnerPopupWindow
import com.ixnevex.ordercenter.vm.PageListViewModel
import com.youth.banner.Banner
import com.ixnevex.ordercenter.pojo.AdvData

class OrderFragment : BaseLazyFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the filter values and page state
     * last as long as the fragment.
     */
    private val mViewModel by lazy { ViewModelProvider(this)[OrderViewModel::class.java] }
    /**
     * Backed by a mutable ArrayList; the observers cast items back to ArrayList and edit it in
     * place before notifying.
     */
    private val mAdapter by lazy { MultiTypeAdapter(ArrayList<Any>()) }

    /**
     * Each popup is built on the first tap of its menu and reused afterwards, so null means that
     * menu was never opened.
     */
    private var categoryPopup: SpinnerPopupWindow? = null
    private var statusPopup: SpinnerPopupWindow? = null
    private var sortPopup: SpinnerPopupWindow? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.order_fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter(view.context)
        // Sizes the banner to the full window width at a 2.4:1 ratio, e.g. a 1080 px window gives
        // a 450 px tall banner, with toInt truncating any fraction.
        requireView().findViewById<Banner<AdvData, BannerAdvAdapter>>(R.id.banner).apply {
            layoutParams = layoutParams.apply {
                width = UITools.getWindowWidth(this@OrderFragment.context)
                height = (width / 2.4).toInt()
            }
        }
        setListener()
        observeAll()
    }


    /**
     * Queries the action menu and banner ads, then autoRefresh fires the refresh listener set in
     * initAdapter, which fetches the order list.
     */
    override fun onLoadLazyData() {
        mViewModel.queryActionMenu()
        mViewModel.queryAdv()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    private fun setListener() {
        // Tapping the status text retries only after a failed first page; while it shows the empty
        // message the tap does nothing.
        requireView().findViewById<TextView>(R.id.tv_status).setOnClickListener {
            if (mViewModel.pageListStatus.value == PageListViewModel.PageStatus.ONE_PAGE_FAIL) {
                requireView().findViewById<TextView>(R.id.tv_status).isVisible = false
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).isVisible = true
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_menu_category).setOnClickListener {
            if (categoryPopup == null) {
                // The list passed is whatever categoryList holds at the first tap; a pick updates
                // the label, stores the id and reloads.
                categoryPopup = SpinnerPopupWindow(activity as Activity, mViewModel.categoryList) { _, data ->
                    requireView().findViewById<TextView>(R.id.tv_menu_category).text = data.name
                    mViewModel.categoryId = data.id
                    refresh()
                }
            }
            categoryPopup?.showPopupWindow(it)
        }

        requireView().findViewById<TextView>(R.id.tv_menu_status).setOnClickListener {
            if (statusPopup == null) {
                statusPopup = SpinnerPopupWindow(activity as Activity, mViewModel.statusList) { _, data ->
                    requireView().findViewById<TextView>(R.id.tv_menu_status).text = data.name
                    mViewModel.statusId = data.id
                    refresh()
                }
            }
            statusPopup?.showPopupWindow(it)
        }

        requireView().findViewById<TextView>(R.id.tv_menu_sort).setOnClickListener {
            if (sortPopup == null) {
                // Unlike the other two menus, the sort pick stores data.value rather than data.id.
                sortPopup = SpinnerPopupWindow(activity as Activity, mViewModel.sortList) { _, data ->
                    requireView().findViewById<TextView>(R.id.tv_menu_sort).text = data.name
                    mViewModel.sortId = data.value
                    refresh()
                }
            }
            sortPopup?.showPopupWindow(it)
        }
    }


    /**
     * Shows the list again in case an empty or failed first page hid it, resets the view model,
     * then starts the refresh animation, which also fires the refresh listener.
     */
    private fun refresh() {
        requireView().findViewById<TextView>(R.id.tv_status).isVisible = false
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).isVisible = true
        mViewModel.refresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    private fun initAdapter(context: Context) {
        // The linker picks OrderDelegate when img is null or empty and OrderThumbDelegate
        // otherwise, so the thumbnail layout is used only for orders with an image.
        mAdapter.register(OrderData::class)
            .to(OrderThumbDelegate(), OrderDelegate())
            .withKotlinClassLinker { _, item ->
                if (item.img.isNullOrEmpty()) OrderDelegate::class else OrderThumbDelegate::class
            }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setRefreshHeader(DyRefreshHeader(context))
            setRefreshFooter(ClassicsFooter(context))
            setFooterHeight(80f)
            setEnableAutoLoadMore(true) // 设置启用探测惯性滑动的自动加载更多
            setEnableScrollContentWhenLoaded(true) // 设置加载更多完成后内容滚动
            setDisableContentWhenRefresh(true) // 设置刷新时禁止内容滑动
            setDisableContentWhenLoading(false) // 设置加载时允许内容滑动
            // A pull calls refresh on the view model before fetching; load-more fetches without
            // it.
            setOnRefreshListener {
                mViewModel.refresh()
                mViewModel.getOrderList()
            }
            setOnLoadMoreListener { mViewModel.getOrderList() }
        }
    }

    private fun observeAll() {
        // Null values are skipped; each non-null ad list gets a new BannerAdvAdapter.
        mViewModel.orderAdv.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            val mBannerAdapter = BannerAdvAdapter(it)
            requireView().findViewById<Banner<AdvData, BannerAdvAdapter>>(R.id.banner).setAdapter(mBannerAdapter)
        }

        mViewModel.pageList.observe(viewLifecycleOwner) { list ->
            val checkOrder = mAdapter.items as ArrayList<Any>
            // A null or empty page leaves the current rows untouched.
            if (list.isNullOrEmpty()) return@observe
            // Taken before appending so the insert starts at the old end, e.g. 20 rows plus a page
            // of 10 gives notifyItemRangeInserted(20, 10).
            val oldSize = checkOrder.size
            // A first page replaces every row and redraws all; later pages are appended.
            if (mViewModel.isFirstPage()) {
                checkOrder.clear()
                checkOrder.addAll(list)
                mAdapter.notifyDataSetChanged()
            } else {
                checkOrder.addAll(list)
                mAdapter.notifyItemRangeInserted(oldSize, list.size)
            }
        }

        mViewModel.pageListStatus.observe(viewLifecycleOwner) {
            when (it) {
                // A failed or empty first page stops the refresh, drops all rows and swaps the
                // list for the status text with the matching message.
                PageListViewModel.PageStatus.ONE_PAGE_FAIL, PageListViewModel.PageStatus.ONE_PAGE_EMPTY -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    (mAdapter.items as ArrayList<Any>).clear()
                    mAdapter.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.tv_status).isVisible = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).isVisible = false
                    if (it == PageListViewModel.PageStatus.ONE_PAGE_EMPTY) {
                        requireView().findViewById<TextView>(R.id.tv_status).setText(R.string.order_empty)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_status).setText(R.string.order_error)
                    }
                }
                PageListViewModel.PageStatus.ONE_PAGE_SUCCEED -> {
                    requireView().findViewById<TextView>(R.id.tv_status).isVisible = false
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).isVisible = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                }
                PageListViewModel.PageStatus.MORE_FAIL -> {
                    // Ends load-more as failed.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(false)
                }
                PageListViewModel.PageStatus.MORE_SUCCEED -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
                PageListViewModel.PageStatus.NO_MORE_DATA -> {
                    // Ends load-more after 10 ms as successful and marks that no more data
                    // remains.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(10, true, true)
                }
                else -> {}
            }
        }
    }
}
