/*
 * Drives the order home screen: loads the order list page by page through the inherited paging
 * helper, and fetches the category, sort and status menus plus advertisement data from
 * OrderRepository. The three menu lists are plain ArrayLists rather than LiveData, so nothing is
 * notified when queryActionMenu fills them. Only the advertisements are published to observers,
 * through orderAdv.
 */
package com.ixnevex.ordercenter.ui.v2.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.ordercenter.pojo.ActionMenu
import com.ixnevex.ordercenter.pojo.AdvData
import com.ixnevex.ordercenter.pojo.CategoryData
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.ordercenter.repository.OrderRepository
import com.ixnevex.ordercenter.vm.PageListViewModel
import kotlinx.coroutines.launch

class OrderViewModel(application: Application) : PageListViewModel<OrderData>(application) {

    private val mRepository = OrderRepository()
    /**
     * Filled only by queryActionMenu and never cleared, so each successful call appends its
     * entries after any already present.
     */
    val categoryList = arrayListOf<CategoryData>()
    val sortList = arrayListOf<CategoryData>()
    val statusList = arrayListOf<CategoryData>()

    val orderAdv = MutableLiveData<List<AdvData>>()

    /**
     * Current filters read by getOrderList on every call; null values are passed through unchanged
     * to the repository.
     */
    var categoryId: Int? = null
    var statusId: Int? = null
    var sortId: String? = null


    fun getOrderList() {
        queryPageList {
            // The second repository argument is always null here, and the page number comes from
            // the inherited mPage.
            mRepository.getVideoOrderList(categoryId, null, statusId, sortId, mPage)
        }
    }

    /**
     * 获取顶部多项目数据
     */
    fun queryActionMenu() {
        // viewModelScope runs on the main thread, so appending to the lists here does not race
        // with UI reads on that thread.
        viewModelScope.launch {
            val result = mRepository.getActionMenu()
            if (result is TResult.Success) {
                result.data?.categoryList?.let {
                    categoryList.addAll(it)
                }
                result.data?.orderList?.let {
                    sortList.addAll(it)
                }
                result.data?.termLists?.let {
                    statusList.addAll(it)
                }
            }
        }

    }

    /**
     * 获取广告数据
     */
    fun queryAdv() {
        viewModelScope.launch {
            val result = mRepository.getAdvList()
            // A failed request publishes null, which replaces any earlier list for observers.
            orderAdv.value = if (result is TResult.Success) result.data else null
        }
    }

}
