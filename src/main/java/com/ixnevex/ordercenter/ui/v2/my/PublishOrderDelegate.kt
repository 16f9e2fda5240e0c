/*
 * A MultiType row delegate that inflates the "my published order" layout and fills it from an
 * OrderData: time, status name and colour, title, reward, view and video counts, a rounded
 * thumbnail and a strip of participant portraits. Child views are looked up once per ViewHolder,
 * and each bind only reassigns them and stores the item in mItem. The click listener set in init
 * reads mItem, so bind must run before any click, and it opens the order detail screen with the
 * item id.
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
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.ordercenter.ui.v2.order.OrderDetailsActivity
import com.ixnevex.usercenter.utils.UITools
import com.ixnevex.ordercenter.view.PortraitViewGroup

class PublishOrderDelegate : ItemViewDelegate<OrderData, PublishOrderDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: OrderData) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.order_item_my_publish_order, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvStatusName: TextView = itemView.findViewById(R.id.tv_status_name)
        private val imvThumb: ImageView = itemView.findViewById(R.id.imv_thumb)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvCoupon: TextView = itemView.findViewById(R.id.tv_coupon)
        private val tvJoin: TextView = itemView.findViewById(R.id.tv_join)
        private val tvView: TextView = itemView.findViewById(R.id.tv_view)
        private val imvPortraitGroup: PortraitViewGroup = itemView.findViewById(R.id.imv_group)
        private val tvGroupName: TextView = itemView.findViewById(R.id.tv_group)
        private val viewGroup: View = itemView.findViewById(R.id.view_group)

        /**
         * Set on every bind; a click before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        lateinit var mItem: OrderData

        init {
            // Ignore repeated clicks within 800 ms
            itemView.setOnClickListener {
                val currentTime = System.currentTimeMillis()
                // Debounce: with the last accepted click at 1000 ms, a click at 1500 (500 elapsed)
                // is dropped and one at 1900 (900 elapsed) passes; a Checkable itemView skips the
                // check entirely.
                if (currentTime.minus(itemView.lastClickTime) > 800 || itemView is Checkable) {
                    itemView.lastClickTime = currentTime
                    // A null id opens nothing, but the click still resets the debounce time.
                    mItem.id?.let {
                        OrderDetailsActivity.start(itemView.context, it)
                    }
                }
            }
        }


        fun bind(item: OrderData) {
            mItem = item
            tvTime.text = item.actionStatus?.actionTime
            tvTitle.text = item.title
            tvCoupon.text = item.reward?.toString()
            tvStatusName.text = item.actionStatus?.statusName
            // The colour changes only when actionStatus is present, so a recycled holder otherwise
            // keeps the previous item's colour.
            item.actionStatus?.let {
                tvStatusName.setTextColor(it.statusColor)
            }
            // Null counts are shown as 0.
            tvView.text =
                String.format("%s查看", UITools.int2String(item.view_total ?: 0))//总浏览量

            tvJoin.text =
                String.format("%s投稿", UITools.int2String(item.video_num ?: 0))//视频数
            Glide.with(itemView).load(item.img)
                .apply(thumbOptions)
                .into(imvThumb)

            // The count comes from videoList.total, not from the size of the data list, so the
            // text can name more users than the portraits shown.
            val size = item.videoList?.total ?: 0
            if (size > 0) {
                viewGroup.visibility = View.VISIBLE
                tvGroupName.text = String.format(
                    "等%s位用户参与了订单，快去看看",
                    UITools.int2String(size)
                )
                // When data is null, setUrl is not called and the portrait group keeps whatever a
                // recycled holder showed before.
                item.videoList?.data?.let {
                    val pics = it.map { data ->
                        data.logo
                    }
                    imvPortraitGroup.setUrl(pics)
                }
            } else {
                viewGroup.visibility = View.GONE
            }


        }
    }

    companion object {
        /**
         * Built once and shared by every holder; the default image serves as both placeholder and
         * error image.
         */
        private val thumbOptions: RequestOptions = RequestOptions()
            .placeholder(R.drawable.order_default_img)
            .error(R.drawable.order_default_img)
            .transform(RoundTransformation(6))
    }
}
