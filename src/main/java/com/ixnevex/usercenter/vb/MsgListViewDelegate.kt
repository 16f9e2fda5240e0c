/*
 * Renders the rows of a comment message list inside a multitype RecyclerView adapter.
 * onCreateViewHolder inflates each row and hands it the click callback, and onBindViewHolder
 * passes each item to ViewHolder.bind. bind stores the item, loads the avatar and thumbnail
 * through Glide with request options shared in the companion object, and colors the text by the
 * item's status. A click sets that status to 1, dims the text right away and forwards the item to
 * the callback, so bind must run before any click reaches the row.
 */
package com.ixnevex.usercenter.vb

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.core.glide.transformation.RoundTransformation
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.pojo.MsgItemData

class MsgListViewDelegate(private val onItemClickListener: (msgItemData: MsgItemData) -> Unit) :
    ItemViewDelegate<MsgItemData, MsgListViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: MsgItemData) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view =
            inflater.inflate(R.layout.user_item_msg_list_comment, parent, false)
        return ViewHolder(view, onItemClickListener)
    }

    class ViewHolder(itemView: View, onItemClickListener: (msgItemData: MsgItemData) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val imgHead = itemView.findViewById<ImageView>(R.id.imv_head)
        internal val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        private val imvThumb = itemView.findViewById<ImageView>(R.id.imv_thumb)
        private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
        internal val tvContent = itemView.findViewById<TextView>(R.id.tv_content)

        /**
         * This is lateinit, so a click before the first bind would throw. It is reassigned on
         * every bind because a holder is reused for other items.
         */
        internal lateinit var mItem:MsgItemData

        init {
            itemView.setOnClickListener {
                val nowTime = System.currentTimeMillis()
                // Ignore repeated clicks within 800 ms; checkable views always pass
                if (nowTime - itemView.lastClickTime > 800L || itemView is Checkable) {
                    itemView.lastClickTime = nowTime
                    // This changes the shared data object itself, so a later rebind of the same
                    // item takes the dimmed branch in bind.
                    mItem.status = 1
                    // Dimming here updates the row at once, without waiting for the adapter to
                    // rebind it.
                    tvName.setTextColor(Color.parseColor("#70FFFFFF"))
                    tvContent.setTextColor(Color.parseColor("#70FFFFFF"))
                    onItemClickListener(mItem)
                }
            }
        }

        fun bind(item: MsgItemData) {
            mItem = item
            Glide.with(imgHead).load(item.headPic)
                .apply(options)
                .into(imgHead)
            tvName.text = item.memberName
            // Places formatTime after a fixed caption.
            tvTime.text = String.format("评论了你的视频  %s", item.formatTime)
            tvContent.text = item.content
            Glide.with(imvThumb).load(item.img).apply(imgOptions).into(imvThumb)
            // Both branches set colors because a recycled holder would otherwise keep the
            // translucent white left over from an earlier clicked item.
            if (item.status == 1) {
                tvName.setTextColor(Color.parseColor("#70FFFFFF"))
                tvContent.setTextColor(Color.parseColor("#70FFFFFF"))
            } else {
                tvName.setTextColor(Color.WHITE)
                tvContent.setTextColor(Color.WHITE)
            }
        }


    }

    companion object {
        /**
         * The option objects are built once and reused by every holder. The avatar is
         * circle-cropped and falls back to the same placeholder image while loading and on error.
         */
        private val options = RequestOptions()
            .placeholder(R.mipmap.brtv_user_center_head)
            .error(R.mipmap.brtv_user_center_head)
            .transform(CircleCrop())

        private val imgOptions = RequestOptions()
            .transform(RoundTransformation(8))
    }

}
