/*
 * Fetches rule HTML for a given type from one of two repositories inside viewModelScope. It
 * publishes the outcome through two LiveData fields that the activity observes. On success webRes
 * gets the data, and on error msg gets a message built by NetDataUtil.
 */
package com.ixnevex.ordercenter.web

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.usercenter.pojo.WebData
import com.ixnevex.ordercenter.repository.CouponRepository
import com.ixnevex.ordercenter.repository.OrderRepository
import kotlinx.coroutines.launch

class H5BrowserViewModel(application: Application) : BaseViewModel(application) {
    companion object{
        const val WEB_COUPON_RULE = 1//点券规则
        const val WEB_ORDER_RULE = 2//订单规则
    }

    private val mRepository = CouponRepository()
    private val mOrderRepository = OrderRepository()

    val webRes = MutableLiveData<WebData>()
    val msg = MutableLiveData<String>()

    fun queryH5Content(type: Int) {
        viewModelScope.launch {

            // Type 1 asks the coupon repository and type 2 the order repository; any other type
            // ends the coroutine with nothing posted.
            val data = when(type) {
                WEB_COUPON_RULE -> mRepository.getPointsArticle()
                WEB_ORDER_RULE -> mOrderRepository.getOrderRules()
                else -> return@launch
            }

            when (data) {
                is TResult.Success -> {
                    // Setting value directly is possible because the coroutine resumes on
                    // viewModelScope's main dispatcher after the suspend call.
                    webRes.value = data.data
                }
                is TResult.Error -> {
                    msg.value = NetDataUtil.getMessage(data)
                }
            }
        }
    }

}
