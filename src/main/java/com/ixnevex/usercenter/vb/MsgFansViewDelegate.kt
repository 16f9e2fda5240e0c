/*
 * Renders new-follower rows for a MultiType adapter, where each MsgItemData shows a circular
 * avatar, the member name, a description with the time, and one of two follow-state views. The
 * delegate inflates a row and passes two callbacks to its ViewHolder: row clicks go to
 * onItemClickListener, and clicks on either follow view go to onFollowClickListener. bind stores
 * the item and sets the views. Every accepted click first marks that item read and dims the name,
 * so the row updates without a rebind. Each of the three click targets keeps its own lastClickTime
 * for debouncing.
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
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.pojo.MsgItemData

class MsgFansViewDelegate(private val onItemClickListener: (MsgItemData) -> Unit,private val onFollowClickListener: (MsgItemData) -> Unit) :
    ItemViewDelegate<MsgItemData,MsgFansViewDelegate.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.user_item_msg_fans, parent, false),
            onItemClickListener,onFollowClickListener
        )

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: MsgItemData
    ) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View,onItemClickListener: (MsgItemData) -> Unit, onFollowClickListener: (MsgItemData) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val imvHead: ImageView
        val tvName: TextView
        private val tvDes: TextView
        private val follow: ImageView
        private val followed: View
        /**
         * This is the same object the adapter passed to bind, so setting status in a click handler
         * also changes the list data and a later rebind keeps the row dimmed. It must be set
         * before any click.
         */
        lateinit var mItem: MsgItemData


        fun bind(item: MsgItemData) {
            mItem = item
            // The shared companion options show the default head image while loading and on
            // failure, and they circle-crop the result.
            Glide.with(imvHead).load(item.headPic).apply(options).into(imvHead);
            tvName.text = item.memberName
            tvDes.text = "关注了你  ${item.formatTime}"

            // A null followed counts as 0, so the follow button shows. INVISIBLE rather than GONE
            // keeps the hidden view's space, so the layout does not shift.
            if ((item.followed?:0)>0) {
                followed.visibility = View.VISIBLE
                follow.visibility = View.INVISIBLE
            } else {
                followed.visibility = View.INVISIBLE
                follow.visibility = View.VISIBLE
            }
            //1为已读
            if (item.status != 1) {
                tvName.setTextColor(Color.parseColor("#FFFFFFFF"))
            } else {
                tvName.setTextColor(Color.parseColor("#70FFFFFF"))
            }
        }

        init {
            imvHead = itemView.findViewById(R.id.imv_head)
            tvName = itemView.findViewById(R.id.tv_name)
            tvDes = itemView.findViewById(R.id.tv_des)
            follow = itemView.findViewById(R.id.follow)
            followed = itemView.findViewById(R.id.tv_follow)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - itemView.lastClickTime > 800 || itemView is Checkable) {
                        itemView.lastClickTime = currentTimeMillis
                        mItem.status = 1
                        tvName.setTextColor(Color.parseColor("#70FFFFFF"))
                        onItemClickListener.invoke(mItem)
                    }
                }
            })
            // Both follow and followed send the item to the same onFollowClickListener, and the
            // callback can read item.followed to tell which state was tapped.
            follow.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // This debounces on the follow view's own timestamp, so a row click does not
                    // block a follow click that comes right after it.
                    if (currentTimeMillis - follow.lastClickTime > 800 || follow is Checkable) {
                        follow.lastClickTime = currentTimeMillis
                        mItem.status = 1
                        tvName.setTextColor(Color.parseColor("#70FFFFFF"))
                        onFollowClickListener.invoke(mItem)
                    }
                }
            })
            followed.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - followed.lastClickTime > 800 || followed is Checkable) {
                        followed.lastClickTime = currentTimeMillis
                        mItem.status = 1
                        tvName.setTextColor(Color.parseColor("#70FFFFFF"))
                        onFollowClickListener.invoke(mItem)
                    }
                }
            })
        }
    }

    companion object {
        /**
         * Built once and reused by every ViewHolder's Glide request.
         */
        private val options: RequestOptions =
            RequestOptions()
                .placeholder(R.mipmap.brtv_user_center_head)
                .error(R.mipmap.brtv_user_center_head)
                .transform(CircleCrop())
    }

}
