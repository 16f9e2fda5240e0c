/*
 * Runs an order search through AddOrderRepository on viewModelScope and publishes the outcome to
 * two LiveData fields. A successful page of OrderData goes to launchorder, and a failure's text
 * from NetDataUtil.getMessage goes to msg.
 */
package com.ixnevex.ordercenter.ui.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.ordercenter.pojo.BasePageData
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.ordercenter.repository.AddOrderRepository
import kotlinx.coroutines.launch

class AddOrderViewModel(application: Application) : BaseViewModel(application) {
    private val mRepository = AddOrderRepository()

    val launchorder = MutableLiveData<BasePageData<OrderData>>()
    val msg = MutableLiveData<String>()


    /**
     * Each call replaces launchorder with the single page returned, not an appended list. A key of
     * null is passed on unchanged to the repository.
     */
    fun searchOrders(key: String?, page: Int) {
        viewModelScope.launch {
            when (val result = mRepository.searchOrder(key, page)) {
                is TResult.Success -> launchorder.value = result.data
                is TResult.Error -> msg.value = NetDataUtil.getMessage(result)
            }
        }
    }

}
