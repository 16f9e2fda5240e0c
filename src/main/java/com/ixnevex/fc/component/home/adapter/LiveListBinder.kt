/*
 * Binds LiveResp items into vertical live-list rows for a MultiType adapter, loading the cover and
 * a circle-cropped liver avatar with Glide and filling the title, liver name, start time and the
 * two counters. One OnItemListener is stored on the binder and passed to each holder when it is
 * created, so setOnItemListener must be called before rows are created; holders made earlier keep
 * a null listener. A tap on a row reports the live id, and a tap on the like count reports the
 * adapter position, but only for items not yet liked.
 */
package com.ixnevex.fc.component.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewBinder
import com.ixnevex.fc.component.home.CommonUtils
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.LiveResp

/**
 * 直播列表
 */
class LiveListBinder : ItemViewBinder<LiveResp, LiveListBinder.LiveViewHolder>() {
    private var onItemListener: OnItemListener? = null

    fun setOnItemListener(onItemListener: OnItemListener) {
        this.onItemListener = onItemListener
    }

    /**
     * mItem is set first so that the click handlers from the holder's init read the item now
     * shown, not the one the recycled row held before.
     */
    override fun onBindViewHolder(holder: LiveViewHolder, item: LiveResp) {
        holder.mItem = item
        // into() on the same ImageView replaces any earlier Glide request for it, so a
        // fast-scrolled row does not end up with a stale cover.
        Glide.with(holder.itemView).load(item.live_cover).into(holder.imageThumb)
        Glide.with(holder.itemView).load(item.liverImg).apply(RequestOptions().circleCrop())
            .into(holder.imageAgency)
        holder.tvTitle.text = item.name
        holder.tvAgency.text = item.liverName
        holder.tvCreatTime.text = item.start_time
        // A null count is shown through CommonUtils.int2String as 0.
        holder.tvLikeNum.text = CommonUtils.int2String(item.favour_count ?: 0)
        holder.tvScanNum.text = CommonUtils.int2String(item.view_count ?: 0)
        // The icon is chosen on every bind, in both states, so a recycled row cannot keep the
        // other state's icon; it is drawn to the left of the like count.
        val drawable = if (item.isLiked) {
            holder.itemView.context.resources.getDrawable(R.mipmap.home_ic_brtv_praise_select)
        } else {
            holder.itemView.context.resources.getDrawable(R.mipmap.home_ic_brtv_praise_default)
        }
        holder.tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LiveViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_item_live_vertical_list_layout, parent, false)
        return LiveViewHolder(view, onItemListener)
    }


    inner class LiveViewHolder(view: View, onItemListener: OnItemListener?) :
        RecyclerView.ViewHolder(view) {
        /**
         * This is assigned in onBindViewHolder, and the click handlers below read it, so they rely
         * on the row having been bound.
         */
        lateinit var mItem: LiveResp

        var imageThumb: ImageView = view.findViewById(R.id.image_thumb)
        var tvTitle: TextView = view.findViewById(R.id.tv_title)
        var imageAgency: ImageView = view.findViewById(R.id.image_agency)
        var tvAgency: TextView = view.findViewById(R.id.tv_agency)
        var point: TextView = view.findViewById(R.id.point)
        var tvCreatTime: TextView = view.findViewById(R.id.tv_creat_time)
        var tvLikeNum: TextView = view.findViewById(R.id.tv_like_num)
        var tvScanNum: TextView = view.findViewById(R.id.tv_scan_num)

        init {
            itemView.setOnClickListener {
                // A null id is reported as 0L.
                onItemListener?.onItemCliclListener(mItem.id ?: 0L)
            }
            tvLikeNum.setOnClickListener {
                // Taps on an item that is already liked are ignored, so the listener only hears of
                // a first like, with the position current at the time of the tap.
                if (!mItem.isLiked) {
                    onItemListener?.onItemAddLikeListener(adapterPosition)
                }
            }
        }
    }

    interface OnItemListener {
        fun onItemCliclListener(liveId: Long)
        fun onItemAddLikeListener(position: Int)
    }
}
