/*
 * Supplies the joined-orders page by handing queryPageList a repository query for the current
 * member.
 */
package com.ixnevex.ordercenter.ui.v2.my

import android.app.Application

import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.ordercenter.pojo.JoinOrder
import com.ixnevex.ordercenter.repository.OrderRepository

class JoinOrderViewModel(application: Application) : BaseMyOrderViewModel<JoinOrder>(application) {

    private val mRepository by lazy { OrderRepository() }

    override fun loadData() {
        queryPageList {
            val user = LibUserManager.getUser(getApplication())
            // A missing user gives a null memberId, which is passed to the repository as is.
            mRepository.getMyJoinOrderList(user?.memberId)
        }
    }
}
