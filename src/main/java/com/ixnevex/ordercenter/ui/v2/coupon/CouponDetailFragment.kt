/*
 * Shows a paged list of coupon details for one query type (income, expense or all) with
 * pull-to-refresh and load-more. The type comes from the arguments built by newInstance and is
 * passed to CouponDetailViewModel.getCouponList on every refresh and load-more. Each loaded page
 * arrives through pageList and either replaces or extends the adapter's data. A PageStatus arrives
 * through pageListStatus; it ends the refresh or load-more animation and switches between the list
 * and a status text for an empty or failed first page.
 */
package com.ixnevex.ordercenter.ui.v2.coupon

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.fc.component.core.app.BaseLazyFragment
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.vm.PageListViewModel.PageStatus
import kotlinx.android.synthetic.main.order_fragment_coupon_detail.*

class CouponDetailFragment : BaseLazyFragment() {

    // Stays null when no arguments were set, which the companion comment defines as querying all
    // types.
    private var mQueryType: Int? = null
    private val mAdapter by lazy { CouponDetailAdapter() }
    private val mViewModel by lazy { ViewModelProvider(this).get(CouponDetailViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.order_fragment_coupon_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            // Bundle.getInt returns 0 for a missing key, but arguments exist only when newInstance
            // got a non-null type, so the key is always present here.
            mQueryType = getInt(QUERY_TYPE)
        }
        initAdapter(view.context)
        setListener()
        observeAll()
    }


    // autoRefresh fires the refresh listener set in initAdapter, so the first page loads only once
    // the lazy base class calls this.
    override fun onLoadLazyData() {
        refresh_layout.autoRefresh()
    }

    private fun setListener() {
        tv_layout_status.setOnClickListener {
            // Only a failed first page can be retried by tapping; the empty state ignores taps.
            if(mViewModel.pageListStatus.value == PageStatus.ONE_PAGE_FAIL){
                tv_layout_status.visibility = GONE
                refresh_layout.apply {
                    visibility = VISIBLE
                    autoRefresh()
                }
            }
        }
    }

    private fun initAdapter(context: Context) {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = mAdapter
        refresh_layout.setRefreshHeader(DyRefreshHeader(context))
        refresh_layout.setRefreshFooter(ClassicsFooter(context))
        refresh_layout.setFooterHeight(80f) //指定footer静止位置
        refresh_layout.setEnableAutoLoadMore(true) //开启自动加载功能（非必须）
        refresh_layout.setEnableScrollContentWhenLoaded(true) //是否在加载完成时滚动列表显示新的内容
        refresh_layout.setDisableContentWhenRefresh(true) //是否在刷新的时候禁止列表的操作
        refresh_layout.setDisableContentWhenLoading(false) //是否在加载的时候禁止列表的操作
        // refresh() runs before the query so the view model is reset to the first page before
        // fetching.
        refresh_layout.setOnRefreshListener {
            mViewModel.refresh()
            mViewModel.getCouponList(mQueryType)
        }
        refresh_layout.setOnLoadMoreListener {
            mViewModel.getCouponList(mQueryType)
        }
    }

    private fun observeAll() {
        mViewModel.pageList.observe(viewLifecycleOwner, Observer { list ->
            list?.apply {
                if (isNotEmpty()) {
                    // The size is captured before addData so the insert notification starts at the
                    // old end; with 10 items and a 10-item page it reports 10 items inserted at
                    // position 10.
                    val originSize = mAdapter.itemCount
                    // This check must run while the page is still marked first, so a refreshed
                    // first page replaces the stale list instead of being appended to it.
                    if (mViewModel.isFirstPage()) {
                        mAdapter.resetData(list)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        mAdapter.addData(list)
                        mAdapter.notifyItemRangeInserted(originSize, list.size)
                    }
                }
            }
        })
        mViewModel.pageListStatus.observe(viewLifecycleOwner, Observer {
            when (it) {
                // Both cases clear the adapter and hide the refresh layout; the status text shows
                // the empty or error string.
                PageStatus.ONE_PAGE_EMPTY, PageStatus.ONE_PAGE_FAIL -> {
                    refresh_layout.finishRefresh()
                    mAdapter.clearData()
                    mAdapter.notifyDataSetChanged()
                    tv_layout_status.visibility = VISIBLE
                    refresh_layout.visibility = GONE
                    if (it == PageStatus.ONE_PAGE_EMPTY) tv_layout_status.setText( R.string.order_empty)
                    else tv_layout_status.setText(R.string.order_error)
                }

                PageStatus.ONE_PAGE_SUCCEED -> {
                    tv_layout_status.visibility = GONE
                    refresh_layout.visibility = VISIBLE
                    refresh_layout.finishRefresh()
                }

                PageStatus.MORE_FAIL -> {
                    // Passing false reports the load-more as failed, so the footer shows failure
                    // and a later load-more can retry.
                    refresh_layout.finishLoadMore(false)
                }
                PageStatus.MORE_SUCCEED -> {
                    refresh_layout.finishLoadMore()
                }
                PageStatus.NO_MORE_DATA -> {
                    // After a 10 ms delay this reports success and sets the no-more-data flag, so
                    // the footer stops asking for further pages.
                    refresh_layout.finishLoadMore(10,true,true)

                }
            }
        })
    }

    companion object {
        private const val QUERY_TYPE = "query_type"
        //      查询类型，1表示收入，2表示支出，null表示全部
        val TYPE_ALL: Int? = null
        const val TYPE_IN = 1
        const val TYPE_OUT = 2
        /**
         * @param type 优惠券类型，参考[CouponDetailFragment.TYPE_IN,CouponDetailFragment.TYPE_OUT]
         */
        @JvmStatic
        fun newInstance(type: Int?): CouponDetailFragment {
            return CouponDetailFragment().apply {
                // A null type leaves arguments unset, so mQueryType stays null and all coupons are
                // queried.
                if (type != null) {
                    arguments = Bundle().apply {
                        putInt(QUERY_TYPE, type)
                    }
                }
            }
        }
    }

    // Pairs a display name with a query type value such as TYPE_IN, TYPE_OUT or the null of
    // TYPE_ALL.
    data class Type(val name: String, val type: Int?)


}
