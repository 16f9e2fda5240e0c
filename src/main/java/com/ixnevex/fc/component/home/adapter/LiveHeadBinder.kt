/*
 * multitype binder for a LiverInfo header row. It fills in the avatar, name, follow button,
 * description, date, view count, like and collect counts, and a collect icon that matches the
 * collect state. Clicks on like, collect, share and follow go to an optional OnLiveHeadListener.
 * Each holder captures the listener when it is created, so setOnLiveHeadListener must be called
 * before the list creates holders, since later calls don't reach existing ones.
 */
package com.ixnevex.fc.component.home.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewBinder
import com.ixnevex.fc.component.home.CommonUtils
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.LiverInfo

class LiveHeadBinder : ItemViewBinder<LiverInfo, LiveHeadBinder.HeadViewHolder>() {

    /**
     * While this is null, holders created then ignore all four clicks.
     */
    private var onLiveHeadListener: OnLiveHeadListener? = null

    fun setOnLiveHeadListener(onLiveHeadListener: OnLiveHeadListener) {
        this.onLiveHeadListener = onLiveHeadListener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeadViewHolder {
        return HeadViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.home_item_live_vertical_head_layout, parent, false), onLiveHeadListener
        )
    }

    override fun onBindViewHolder(holder: HeadViewHolder, item: LiverInfo) {
        holder.liverInfo = item
        Glide.with(holder.itemView).load(item.matrixLogo).apply(RequestOptions().transform(CircleCrop())).into(holder.image_head)
        holder.liver_name.text = item.matrixName


        // The follow button shows only when followed is exactly 0, and any other value, including
        // null, hides it.
        if (item?.followed == 0) {
            holder.image_attent.visibility = View.VISIBLE
        } else {
            holder.image_attent.visibility = View.GONE
        }

        holder.tv_desc.text = item.desc

        val times = item?.createTime?.split(" ")
        // Only the part before the first space is shown. With fewer than two parts, tv_time is
        // cleared.
        if (times != null && times.size > 1) {
            holder.tv_time.text = times[0]
        } else {
            holder.tv_time.text = ""
        }

        // A null viewCount counts as 0 before formatting.
        holder.scan_count.text = CommonUtils.int2String(item.viewCount ?: 0) + "人次观看"

        // Unlike viewCount, the like and collect counts are written with a plain string template
        // and not through int2String.
        holder.tv_like.text = "${item.favourCount}"

        holder.tv_collect.text = "${item.starNum}"


        //根据收藏状态设置图标
        val left: Drawable
        // Comparing with true makes a null isCollect count as not collected.
        left = if (item.isCollect == true) {
            holder.itemView.context.resources.getDrawable(R.drawable.home_ic_live_collection_select)
        } else {
            holder.itemView.context.resources.getDrawable(R.drawable.home_ic_live_collection)
        }

        // setCompoundDrawables draws with the bounds already set on the drawable, so without this
        // call the icon would have zero size.
        left.setBounds(0, 0, left.minimumWidth, left.minimumHeight)
        holder.tv_collect.setCompoundDrawables(left, null, null, null)
    }


    inner class HeadViewHolder(view: View, onLiveHeadListener: OnLiveHeadListener?) : RecyclerView.ViewHolder(view) {

        /**
         * Set by onBindViewHolder, and the collect click reads it, so a click before the first
         * bind throws.
         */
        lateinit var liverInfo: LiverInfo
        var image_head = view.findViewById<ImageView>(R.id.image_head)
        var image_attent = view.findViewById<ImageView>(R.id.image_attent)
        var liver_name = view.findViewById<TextView>(R.id.liver_name)
        var tv_desc = view.findViewById<TextView>(R.id.tv_desc)
        var tv_time = view.findViewById<TextView>(R.id.tv_time)
        var scan_count = view.findViewById<TextView>(R.id.scan_count)
        var tv_like = view.findViewById<TextView>(R.id.tv_like)
        var tv_collect = view.findViewById<TextView>(R.id.tv_collect)
        var tv_share = view.findViewById<TextView>(R.id.tv_share)

        init {
            tv_like.setOnClickListener {
                onLiveHeadListener?.onAddLikeListener()
            }

            tv_collect.setOnClickListener {
                // Sends 0 when the item is collected and 1 when isCollect is false or null. The
                // icon is not changed here and updates only on the next bind.
                if (liverInfo.isCollect == true) {
                    onLiveHeadListener?.onCollectListener(0)
                } else {
                    onLiveHeadListener?.onCollectListener(1)
                }

            }

            tv_share.setOnClickListener {
                onLiveHeadListener?.onShareListener()
            }

            image_attent.setOnClickListener {
                onLiveHeadListener?.onAttentListener()
            }

        }
    }

    interface OnLiveHeadListener {
        fun onAddLikeListener()

        fun onCollectListener(state: Int)

        fun onShareListener()

        fun onAttentListener()
    }
}
