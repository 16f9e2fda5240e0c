/*
 * Shows a fixed list of OrderData as selectable cards, each with a rounded thumbnail, a title, a
 * reward and a video count. The selected look comes from each item's ischecked flag at bind time,
 * and the adapter never changes that flag. The click listener only reports the position, so the
 * owner must update the data and rebind the row to show a new selection.
 */
package com.ixnevex.ordercenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.glide.transformation.RoundTransformation
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.callBack.OnItemClickListener
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.usercenter.utils.UITools
import com.ixnevex.ordercenter.view.RatioImageView

class AddOrderAdapter(private val orderDataList: List<OrderData>) :
        RecyclerView.Adapter<AddOrderAdapter.AddOrderViewHolder>() {

    /**
     * Looks up the child views once per inflated row, so binding only assigns values.
     */
    class AddOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageThumb: RatioImageView = view.findViewById(R.id.image_thumb)
        var tvTitle: TextView = view.findViewById(R.id.tv_title)
        var tvPrice: TextView = view.findViewById(R.id.tv_price)
        var tvVideoNum: TextView = view.findViewById(R.id.tv_video_num)
        var imageSelect: ImageView = view.findViewById(R.id.image_select)
        var constraintLayout: ConstraintLayout = view.findViewById(R.id.constrain_order)
    }

    /**
     * Row taps are ignored while this is null.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddOrderViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the XML layout params apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_item_add_order_push_layout, parent, false)
        return AddOrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddOrderViewHolder, position: Int) {
        val data = orderDataList[position]
        // Glide is tied to the item view's lifecycle, and the corner radius is 6dp converted to
        // pixels for the device.
        Glide.with(holder.itemView)
                .load(data.img)
                .apply(RequestOptions().transform(RoundTransformation(UITools.dip2px(holder.itemView.context, 6f))))
                .into(holder.imageThumb)
        holder.tvTitle.text = "#${data.title}"
        holder.tvPrice.text = data.reward.toString()
        // For example, title "Summer" shows as "#Summer" and video_num 12 shows as "12视频".
        holder.tvVideoNum.text = "${data.video_num}视频"
        // Both branches set the visibility and the background, because a recycled holder keeps
        // whatever the previous item left.
        when (data.ischecked) {
            true -> {
                holder.imageSelect.visibility = View.VISIBLE
                holder.constraintLayout.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.order_black_select))
            }
            else -> {
                holder.imageSelect.visibility = View.GONE
                holder.constraintLayout.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.order_black_back1))
            }
        }

        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemListener(position)
        }
    }

    override fun getItemCount(): Int {
        return orderDataList.size
    }
}
