/*
 * Shows the user's published orders by handing BaseMyOrderFragment a PublishOrderViewModel scoped
 * to this fragment.
 */
package com.ixnevex.ordercenter.ui.v2.my

import androidx.lifecycle.ViewModelProvider

import com.ixnevex.ordercenter.pojo.OrderData

/**
 * description:我发布的订单
 */

class PublishOrderFragment : BaseMyOrderFragment<OrderData>() {
    override fun onCreteViewModel(): BaseMyOrderViewModel<OrderData> =
        ViewModelProvider(this)[PublishOrderViewModel::class.java]
}
