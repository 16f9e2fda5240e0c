/*
 * Renders a LiveResp as a list row showing cover, circular liver avatar, title, liver name, start
 * time, like and view counts, status icon and tag. The delegate passes its like callback into
 * every ViewHolder it creates. The holder opens the item through LiveUtil.start on a debounced
 * tap. It calls the callback when the like count or like icon is tapped on an item not yet liked.
 * bind stores the item those listeners read, so it must run before any tap.
 */
package com.ixnevex.brtvlist.viewdelegate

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
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.LiveResp
import com.ixnevex.brtvlist.utils.LiveUtil
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.brtvlist.view.LiveStatusView
import com.ixnevex.brtvlist.view.LiveTagView
import com.ixnevex.fc.component.core.view.lastClickTime

class LiveItemViewDelegate(private val onLikeCallback: (LiveResp) -> Unit) :
    ItemViewDelegate<LiveResp, LiveItemViewDelegate.ViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.blist_item_live_list, parent, false)
        return ViewHolder(view, onLikeCallback)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LiveResp) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View, onLikeCallback: (LiveResp) -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val imageThumb = itemView.findViewById<ImageView>(R.id.image_thumb)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val imageAgency = itemView.findViewById<ImageView>(R.id.image_agency)
        private val tvAgency = itemView.findViewById<TextView>(R.id.tv_agency)
        private val tvCreatTime = itemView.findViewById<TextView>(R.id.tv_creat_time)
        private val tvLikeNum = itemView.findViewById<TextView>(R.id.tv_like_num)
        private val imvLike = itemView.findViewById<ImageView>(R.id.imv_like)
        private val tvScanNum = itemView.findViewById<TextView>(R.id.tv_scan_num)
        private val options = RequestOptions().error(R.drawable.blist_default_177img)
            .placeholder(R.drawable.blist_default_177img)
        /**
         * Crops the avatar to a circle; unlike options, it sets no placeholder or error drawable.
         */
        val ops: RequestOptions = RequestOptions().circleCrop()
        private lateinit var mItem: LiveResp
        private val statusView = itemView.findViewById<LiveStatusView>(R.id.live_status_view)
        private val tagView = itemView.findViewById<LiveTagView>(R.id.live_tag_view)

        init {
            // ignore repeated clicks within 800 ms
            itemView.setOnClickListener {
                val time = System.currentTimeMillis()
                // Same 800 ms debounce as the big card: a tap 500 ms after the last accepted one
                // is dropped, unless the item view is Checkable.
                if (time - itemView.lastClickTime > 800 || itemView is Checkable) {
                    itemView.lastClickTime = time
                    LiveUtil.start(itemView.context, mItem)
                }
            }
            // Both like targets call back only while isLiked is false. The holder never sets
            // isLiked itself, so the icon and this guard change only when the item is bound again
            // with new data.
            tvLikeNum.setOnClickListener {
                if (!mItem.isLiked) {
                    onLikeCallback(mItem)
                }
            }
            imvLike.setOnClickListener {
                if (!mItem.isLiked) {
                    onLikeCallback(mItem)
                }
            }
        }

        fun bind(resp: LiveResp) {
            mItem = resp
            Glide.with(itemView).load(resp.live_cover).apply(options).into(imageThumb)
            Glide.with(itemView).load(resp.liverImg).apply(ops).into(imageAgency)
            // A start_time longer than 6 characters, for example 10, caps the liver name at 3 ems
            // to leave room for the time; a null or short start_time allows 8 ems.
            if ((resp.start_time?.length ?: 0) > 6) {
                tvAgency.maxEms = 3
            } else {
                tvAgency.maxEms = 8
            }
            tvTitle.text = resp.name
            tvAgency.text = resp.liverName
            tvCreatTime.text = resp.start_time

            // Null counts are shown as 0, after formatting by UITools.int2String.
            tvLikeNum.text = (UITools.int2String(resp.favour_count ?: 0))
            tvScanNum.text = (UITools.int2String(resp.view_count ?: 0))
            if (resp.isLiked) {
                imvLike.setImageResource(R.mipmap.blist_praise_select)
            } else {
                imvLike.setImageResource(R.mipmap.blist_praise_default)
            }

            LiveUtil.setStatusIcon(statusView, resp.status)
            LiveUtil.setLiveTag(tagView, resp)
        }
    }

}
