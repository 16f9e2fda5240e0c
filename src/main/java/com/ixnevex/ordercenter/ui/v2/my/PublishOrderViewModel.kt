/*
 * Loads the current user's published orders through BaseMyOrderViewModel's queryPageList.
 */
package com.ixnevex.ordercenter.ui.v2.my

import android.app.Application

import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.ordercenter.repository.OrderRepository

class PublishOrderViewModel(application: Application) :
    BaseMyOrderViewModel<OrderData>(application) {
    /**
     * The repository is created lazily, on the first load.
     */
    private val mRepository: OrderRepository by lazy { OrderRepository() }

    override fun loadData() {
        queryPageList {
            // The user is read again on every load, so a missing user passes a null memberId.
            val user = LibUserManager.getUser(getApplication())
            mRepository.getMyPublishOrder(user?.memberId)
        }
    }
}
