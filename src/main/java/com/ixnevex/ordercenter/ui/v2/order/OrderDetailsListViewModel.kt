/*
 * Loads one page at a time of order detail records for a given id, delegating paging and result
 * handling to the inherited paged-list query.
 */
package com.ixnevex.ordercenter.ui.v2.order

import android.app.Application

import com.ixnevex.ordercenter.pojo.OrderInfoData
import com.ixnevex.ordercenter.repository.OrderRepository
import com.ixnevex.ordercenter.vm.PageListViewModel

/**
 * @see : 订单详情列表
 */
class OrderDetailsListViewModel(application: Application): PageListViewModel<OrderInfoData>(application) {
    private val mRepository: OrderRepository by lazy {
        OrderRepository()
    }

    val page:Int
        get() = mPage

    companion object{
        const val PAGE_SIZE = 10
    }

    /**
     * Each call fetches the page selected by the inherited page counter, using a page size of ten.
     */
    fun queryDetailsList(id:Long, order: String?) {
        queryPageList {
            mRepository.getOrderDetailsList(id, order, mPage, PAGE_SIZE)
        }
    }
}
