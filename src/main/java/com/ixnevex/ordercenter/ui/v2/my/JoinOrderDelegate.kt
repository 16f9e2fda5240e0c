/*
 * Binds JoinOrder items to rows of a multitype RecyclerView list. The delegate inflates the row
 * layout and hands each item to its ViewHolder. The ViewHolder caches the row's views, fills them
 * in bind, and keeps the item so the row's click listener can open that order's details screen.
 */
package com.ixnevex.ordercenter.ui.v2.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.core.glide.transformation.RoundTransformation
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.pojo.JoinOrder
import com.ixnevex.ordercenter.ui.v2.order.OrderDetailsActivity

class JoinOrderDelegate : ItemViewDelegate<JoinOrder, JoinOrderDelegate.ViewHolder>() {

    companion object {
        /**
         * Created once and shared by every row; the same drawable shows while loading and on
         * failure, and loaded images go through RoundTransformation(6).
         */
        private val thumbOptions = RequestOptions().placeholder(R.drawable.order_default_img)
            .error(R.drawable.order_default_img)
            .transform(RoundTransformation(6))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: JoinOrder) = holder.bind(item)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.order_item_my_join_order, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set only by bind and read by the click listener, so a row must be bound before it can be
         * clicked.
         */
        lateinit var mItem: JoinOrder
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvStatusName: TextView = itemView.findViewById(R.id.tv_status_name)
        private val imvThumb: ImageView = itemView.findViewById(R.id.imv_thumb)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvOrderName: TextView = itemView.findViewById(R.id.tv_order_name)
        private val tvCoupon: TextView = itemView.findViewById(R.id.tv_coupon)

        init {
            itemView.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val nowTime = System.currentTimeMillis()
                // A Checkable row always passes; otherwise a click 500 ms after the last accepted
                // one is dropped, while one 900 ms after it passes.
                if (!(nowTime - itemView.lastClickTime > 800 || itemView is Checkable)) {
                    return@setOnClickListener
                }
                itemView.lastClickTime = nowTime
                // The timestamp is updated even when orderId is null, and then nothing opens.
                mItem.orderId?.let {
                    OrderDetailsActivity.start(itemView.context, it)
                }
            }
        }

        fun bind(item: JoinOrder) {
            mItem = item
            tvTime.text = item.createTime
            tvOrderName.text = item.orderTitle
            tvTitle.text = item.videoTitle
            tvCoupon.text = item.reward?.toString()
            tvStatusName.text = item.actionStatus?.statusName
            item.actionStatus?.let {
                tvStatusName.setTextColor(it.statusColor)
            }
            // Loading into imvThumb again on rebind replaces any request still pending for that
            // view.
            Glide.with(itemView).load(item.videoImg).apply(thumbOptions).into(imvThumb)
        }

    }
}
