/*
 * Renders the header row of a MultiType message list as three tappable groups, each with a
 * QBadgeView count and each opening a screen of MessageListActivity. The delegate inflates one
 * layout per holder. Each holder builds, styles and wires its three badges and click handlers once
 * in init. Binding therefore only pushes the three counts from MsgCenterHead into the existing
 * badges, and the click handlers need only the row's context, not the bound item.
 */
package com.ixnevex.usercenter.vb

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.pojo.MsgCenterHead
import com.ixnevex.usercenter.ui.activity.MessageListActivity
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * Maps MsgCenterHead items to the header layout; the adapter calls onCreateViewHolder for each new
 * holder and onBindViewHolder each time a holder is shown or reused.
 */
class MsgHeadViewDelegate :
    ItemViewDelegate<MsgCenterHead, MsgHeadViewDelegate.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.user_item_msg_center_head, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MsgCenterHead) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val groupMsg: View = itemView.findViewById(R.id.group_msg)
        private val groupLove: View = itemView.findViewById(R.id.group_love)
        private val groupFans: View = itemView.findViewById(R.id.group_fans)

        /**
         * Each badge is attached to its group view when the holder is created, so it lives as long
         * as the holder and is reused on every bind.
         */
        private val mBadgeMsg: Badge =
            QBadgeView(itemView.context).bindTarget(groupMsg)
        private val mBadgeLove: Badge =
            QBadgeView(itemView.context).bindTarget(groupLove)
        private val mBadgeFans: Badge =
            QBadgeView(itemView.context).bindTarget(groupFans)

        init {

            // All three badges get the same style once: top-end corner, 12 dp text, 4 dp padding
            // and no shadow, so bind never has to restyle them.
            arrayOf(
                mBadgeMsg,
                mBadgeLove,
                mBadgeFans
            ).forEach {

                it.setBadgeGravity(Gravity.TOP or Gravity.END)
                it.setBadgeTextSize(12f /*SIZE*/, true /*dp*/)
                it.setBadgePadding(4f /*SIZE*/, true /*dp*/)
                it.setShowShadow(false)
            }

            // Ignore repeated clicks within 800 ms (checkable views always pass)
            groupMsg.setOnClickListener {
                // The last click time is stored on each view through lastClickTime, so the three
                // groups are throttled separately: a tap on groupLove 100 ms after a tap on
                // groupMsg still opens its screen.
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - groupMsg.lastClickTime > 800L || groupMsg is Checkable) {
                    groupMsg.lastClickTime = currentTimeMillis
                    MessageListActivity.startComment(itemView.context)
                }

            }
            groupLove.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - groupLove.lastClickTime > 800L || groupLove is Checkable) {
                    groupLove.lastClickTime = currentTimeMillis
                    MessageListActivity.startLove(itemView.context)
                }
            }
            groupFans.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - groupFans.lastClickTime > 800L || groupFans is Checkable) {
                    groupFans.lastClickTime = currentTimeMillis
                    MessageListActivity.startFans(itemView.context)
                }
            }
        }

        /**
         * Runs on every bind and only changes numbers: commentCount goes to the message badge,
         * likeCount to the love badge and followCount to the fans badge.
         */
        fun bind(item: MsgCenterHead) {
            mBadgeMsg.setBadgeNumber(item.commentCount)
            mBadgeLove.setBadgeNumber(item.likeCount)
            mBadgeFans.setBadgeNumber(item.followCount)
        }
    }
}
