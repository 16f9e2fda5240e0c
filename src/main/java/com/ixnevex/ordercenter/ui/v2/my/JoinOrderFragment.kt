/*
 * Shows the orders the user joined by supplying JoinOrderViewModel to the shared my-orders
 * fragment base.
 */
package com.ixnevex.ordercenter.ui.v2.my

import androidx.lifecycle.ViewModelProvider

import com.ixnevex.ordercenter.pojo.JoinOrder

class JoinOrderFragment : BaseMyOrderFragment<JoinOrder>() {
    override fun onCreteViewModel(): BaseMyOrderViewModel<JoinOrder> =
        ViewModelProvider(this).get(JoinOrderViewModel::class.java)
}
