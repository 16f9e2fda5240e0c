/*
 * Displays OrderData rows that have an image, inflating the thumbnail item layout; OrderFragment's
 * linker routes only orders with a non-empty img here.
 */
package com.ixnevex.ordercenter.ui.v2.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.pojo.OrderData

class OrderThumbDelegate : ItemViewDelegate<OrderData, BaseOrderViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BaseOrderViewHolder {
        return BaseOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_order_thumb, parent, false))
    }

    /**
     * All binding is left to the shared holder's bind.
     */
    override fun onBindViewHolder(holder: BaseOrderViewHolder, item: OrderData) {
        holder.bind(item)
    }
}
