/*
 * Renders a LiveResp as a large card in a multitype RecyclerView list. The delegate inflates the
 * big-item layout, and each ViewHolder binds the cover image, title, status icon and tag. A tap
 * opens the item through LiveUtil.start. bind stores the item that the click listener later reads,
 * so a holder must be bound before a tap can act.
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
import com.ixnevex.brtvlist.view.LiveStatusView
import com.ixnevex.brtvlist.view.LiveTagView
import com.ixnevex.fc.component.core.view.lastClickTime

class LiveBigItemViewDelegate : ItemViewDelegate<LiveResp, LiveBigItemViewDelegate.ViewHolder>() {
    /**
     * Inflates without attaching to the parent, because RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.blist_item_live_big, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LiveResp) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageThumb = itemView.findViewById<ImageView>(R.id.image_thumb)
        private val tvTitle = itemView.findViewById<TextView>(R.id.title)
        private val options =
            RequestOptions().error(R.drawable.blist_default_177img).placeholder(R.drawable.blist_default_177img)
        /**
         * Set only in bind and read by the click listener, so a tap before the first bind would
         * hit an uninitialised property.
         */
        private lateinit var mItem: LiveResp
        private val statusView = itemView.findViewById<LiveStatusView>(R.id.live_status_view)
        private val tagView = itemView.findViewById<LiveTagView>(R.id.live_tag_view)

        init {
            // ignore repeated clicks within 800 ms
            itemView.setOnClickListener {
                val time = System.currentTimeMillis()
                // If the last accepted tap was at 1000 ms, a tap at 1500 ms is dropped (500 is not
                // above 800) while one at 1900 ms passes; a Checkable item view skips the time
                // check entirely.
                if (time - itemView.lastClickTime > 800 || itemView is Checkable) {
                    itemView.lastClickTime = time
                    LiveUtil.start(itemView.context, mItem)
                }
            }
        }

        fun bind(item: LiveResp) {
            mItem = item
            // The options show the same default drawable while the cover loads and if the load
            // fails.
            Glide.with(itemView).load(item.live_cover).apply(options).into(imageThumb)
            tvTitle.text = item.name
            LiveUtil.setStatusIcon(statusView, item.status)
            LiveUtil.setLiveTag(tagView, item)
        }
    }
}
