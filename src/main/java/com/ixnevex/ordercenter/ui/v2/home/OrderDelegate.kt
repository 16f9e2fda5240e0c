/*
 * Plugs order cards into a MultiType list. For each OrderData item it inflates order_item_order
 * into a BaseOrderViewHolder and hands the binding to that holder.
 */
package com.ixnevex.ordercenter.ui.v2.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.pojo.OrderData

class OrderDelegate : ItemViewDelegate<OrderData, BaseOrderViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BaseOrderViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.order_item_order, parent, false)
        return BaseOrderViewHolder(view)
    }

    /**
     * All field filling and click handling happen in the holder's bind.
     */
    override fun onBindViewHolder(holder: BaseOrderViewHolder, item: OrderData) {
        holder.bind(item)
    }

}
