/*
 * Shows a paged, searchable list of orders and lets the user pick one, which is returned to the
 * caller as the activity result. The refresh, load-more and keyboard-search triggers share the
 * search key and mPage, and each calls getOrders to ask the view model for that page. The
 * launchorder observer then replaces or extends the list and moves mPage on. Item clicks keep a
 * single selection, and the finish button returns RESULT_OK only once an order has been picked.
 */
package com.ixnevex.ordercenter.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.adapter.AddOrderAdapter
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.ordercenter.ui.model.AddOrderViewModel
import com.ixnevex.usercenter.utils.UITools
import kotlinx.android.synthetic.main.order_activity_add_layout.*

/**
 * 选择订单开场页面
 */
class AddOrderActivity : BaseActivity() {

    private val mViewModel by lazy {
        ViewModelProvider(this).get(AddOrderViewModel::class.java)
    }

    // Set only by an item click, so the finish handler checks isInitialized before reading it.
    private lateinit var selectData: OrderData
    // The adapter holds this same list, so it is changed in place and followed by
    // notifyDataSetChanged rather than reassigned.
    private var orderList = ArrayList<OrderData>()
    private val addOrderAdapter by lazy { AddOrderAdapter(orderList) }
    private var key: String? = null
    // The next page to request, counted from 1; refresh and search reset it, and each response
    // advances it.
    private var mPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_add_layout)
        UITools.initTitleBar(this, findViewById(R.id.title_container), resources.getColor(R.color.order_black_back1))
        tv_title.text = "视频订单中心"
        image_back.setOnClickListener { finish() }
        tv_finish.text = "完成"
        tv_finish.visibility = View.VISIBLE

        order_recycler.layoutManager = LinearLayoutManager(this)
        order_recycler.adapter = addOrderAdapter
        initRefreshLayout()

        mViewModel.msg.observe(this) {
            UITools.toastShowLong(this, it)
        }
        // On page 1 the list is cleared and replaced, and later pages are appended; a null
        // dataList leaves the list as it is, but the page still advances.
        mViewModel.launchorder.observe(this) {
            it.dataList?.let { list ->
                if (mPage == 1) {
                    orderList.clear()
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }
                orderList.addAll(list)
                addOrderAdapter.notifyDataSetChanged()
            }
            mPage++
            if (mPage > (it.last_page ?: 0)) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        // The observers are registered before this call, so the first page-1 response (with a null
        // key) is handled.
        refreshLayout.autoRefresh()
        setListener()


    }


    private fun setListener() {
        addOrderAdapter.setOnItemClickListener {
            // The click index is a position in orderList, which backs the adapter.
            selectData = orderList[it]
            // Every flag is cleared first, so only one order shows as checked.
            for (orderCenter: OrderData in orderList) {
                orderCenter.ischecked = false
            }
            selectData.ischecked = true
            addOrderAdapter.notifyDataSetChanged()
        }
        tv_finish.setOnClickListener {
            if (!this@AddOrderActivity::selectData.isInitialized) {
                UITools.toastShowLong(this, "请先选择订单")
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("order_name", selectData.title)
            intent.putExtra("order_id", selectData.id)
            setResult(RESULT_OK, intent)
            finish()
        }

        //点击键盘搜索按钮的动作
        edit_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                var isSolve = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索按钮
                    UITools.hideSoftInput(this@AddOrderActivity, edit_search)
                    // The trimmed text becomes the key for this search and for later refresh and
                    // load-more calls.
                    key = v.text.toString().trim()
                    mPage = 1
                    getOrders()
                    isSolve = true
                }
                // Returning true consumes only the search action; other IME actions fall through.
                return isSolve
            }
        })

    }

    private fun initRefreshLayout() {
        refreshLayout.setRefreshHeader(DyRefreshHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))//设置上拉加载的底部
        refreshLayout.setFooterHeight(80f)
        // Load-more runs only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);//能否自动加载更多
        refreshLayout.setEnableScrollContentWhenLoaded(true)
        refreshLayout.setDisableContentWhenRefresh(false)//是否在刷新的时候禁止操作内容视图
        refreshLayout.setDisableContentWhenLoading(false)//是否在加载的时候禁止操作内容视图
        refreshLayout.setOnRefreshListener {
            //下拉刷新
            mPage = 1
            getOrders()
        }
        // Uses mPage as already advanced by the previous response, so no increment is needed here.
        refreshLayout.setOnLoadMoreListener {
            //加载更多
            getOrders()
        }
    }

    private fun getOrders() {
        mViewModel.searchOrders(key, mPage)
    }

}
