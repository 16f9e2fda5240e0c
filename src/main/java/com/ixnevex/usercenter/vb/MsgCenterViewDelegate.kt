/*
 * Renders message-center list rows for a MultiType adapter, where each MsgItemData shows its time,
 * its description and a title whose color marks it read or unread. The delegate inflates a row and
 * passes the click callback to its ViewHolder. bind stores the item and sets the text and colors.
 * An accepted row click marks that same item read, dims the title at once and then calls the
 * callback.
 */
package com.ixnevex.usercenter.vb

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.pojo.MsgItemData

/**
 * onItemClickListener goes to every ViewHolder this delegate creates, and it receives the clicked
 * item after its status has been set to 1.
 */
class MsgCenterViewDelegate(private val onItemClickListener: (MsgItemData) -> Unit) :
    ItemViewDelegate<MsgItemData, MsgCenterViewDelegate.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.user_item_msg_center_msg, parent, false),
            onItemClickListener
        )


    override fun onBindViewHolder(
        holder: ViewHolder,
        item: MsgItemData
    ) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View, onItemClickListener: (MsgItemData) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val tvTime: TextView
        private val tvContent: TextView
        /**
         * Set by bind and read by the click handler, so a row must be bound before it can be
         * clicked.
         */
        lateinit var mItem: MsgItemData
        val tvTitle: TextView

        fun bind(item: MsgItemData) {
            mItem = item

            tvTime.text = item.formatTime
            tvContent.text = item.description

            //1为已读
            if (item.status != 1) {
                tvTitle.setTextColor(Color.parseColor("#FFFFFFFF"))
            } else {
                tvTitle.setTextColor(Color.parseColor("#70FFFFFF"))
            }
        }

        init {
            tvTime = itemView.findViewById(R.id.tv_time)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvContent = itemView.findViewById(R.id.tv_content)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A click less than 800 ms after the last accepted one on this row is dropped,
                    // so taps at 1000 ms and 1500 ms fire only once; Checkable views skip this
                    // check.
                    if (currentTimeMillis - itemView.lastClickTime > 800 || itemView is Checkable) {
                        itemView.lastClickTime = currentTimeMillis

                        // This mutates the list's own item, so a later rebind keeps the title
                        // dimmed without any extra refresh.
                        mItem.status = 1
                        tvTitle.setTextColor(Color.parseColor("#70FFFFFF"))
                        onItemClickListener.invoke(mItem)
                    }
                }
            })
        }
    }
}
