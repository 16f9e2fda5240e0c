/*
 * Shows one like notification per row: avatar, name, a line saying what was liked and when, the
 * text content and a thumbnail, with rows already read shown dimmed. The delegate passes its click
 * callback to each holder it creates. bind stores the item in mItem. The throttled row click then
 * marks that item read, dims the row at once and hands the item to the callback. Glide options
 * live in the companion, so all holders share them.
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

/**
 * The callback runs after the row has been marked read, so it receives the item with status
 * already set to 1.
 */
class MsgLikeViewDelegate(
    private val onItemClickListener: ((item: MsgItemData) -> Unit),
) : ItemViewDelegate<MsgItemData, MsgLikeViewDelegate.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.user_item_msg_list_comment, parent, false),
            onItemClickListener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MsgItemData) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View, onItemClickListener: ((item: MsgItemData) -> Unit)) :
        RecyclerView.ViewHolder(itemView) {
        private val imgHead: ImageView = itemView.findViewById(R.id.imv_head)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val imvThumb: ImageView = itemView.findViewById(R.id.imv_thumb)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        /**
         * Set by bind and read by the click handler; because the property is lateinit, a click
         * before the first bind would throw.
         */
        private lateinit var mItem: MsgItemData

        init {
            // Ignore repeated clicks within 800 ms (checkable views always pass)
            itemView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - itemView.lastClickTime > 800L || itemView is Checkable) {
                    itemView.lastClickTime = currentTimeMillis
                    // Writing status on the item itself keeps the row dimmed when a holder is
                    // rebound after scrolling, because bind picks the colors from status.
                    mItem.status = 1
                    // #70FFFFFF is ARGB white with alpha 0x70, which is 112 of 255 or about 44%
                    // opacity, the same read color that bind applies.
                    tvName.setTextColor(Color.parseColor("#70FFFFFF"))
                    tvContent.setTextColor(Color.parseColor("#70FFFFFF"))
                    onItemClickListener(mItem)
                }
            }
        }

        fun bind(item: MsgItemData) {
            mItem = item
            Glide.with(imgHead)
                .load(item.headPic)
                .apply(options)
                .into(imgHead)
            tvName.text = item.memberName
            // The prefix depends on type: 7 gives the liked-your-comment text, 2 the
            // liked-your-video text, and any other value the plain liked-you text. formatTime
            // follows after two spaces, so type 2 with formatTime "3m" shows 点赞了你的视频  3m.
            tvTime.text = when (item.type) {
                7 -> {
                    String.format("点赞了你的评论  %s", item.formatTime)
                }
                2 -> {
                    String.format("点赞了你的视频  %s", item.formatTime)
                }
                else -> {
                    String.format("点赞了你  %s", item.formatTime)

                }
            }
            tvContent.text = item.content
            Glide.with(imvThumb)
                .load(item.img)
                .apply(imgOptions)
                .into(imvThumb)
            // Both branches set the colors because a recycled holder may still carry the dimmed
            // colors of a read item it showed earlier.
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
         * Avatars show the default head image while loading and on error, and are cropped to a
         * circle.
         */
        private val options: RequestOptions = RequestOptions().placeholder(R.mipmap.brtv_user_center_head)
            .error(R.mipmap.brtv_user_center_head).transform(CircleCrop())
        /**
         * Built once and shared by every holder, so bind does not create new options for each row.
         */
        private val imgOptions: RequestOptions =
            RequestOptions().transform(RoundTransformation(8))
    }
}
