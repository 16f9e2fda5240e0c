/*
 * Binds one VideoItems onto the Video48KDetailPlayer of a page. The click listeners are set once
 * in init and read mItem only when clicked, so they always report the item bound last. An onBind
 * must run before any capture or follow click, or reading the lateinit mItem throws.
 */
package com.ixnevex.brtvlist.ui.video

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.player.Video48KDetailPlayer
import com.ixnevex.brtvlist.pojo.VideoItems

class Details48KPageViewHolder(
        itemView: View,
        backCallback: () -> Unit,
        followCallback: (VideoItems) -> Unit,
        captureCallback: (VideoItems) -> Unit,
        onVipExperienceEndListener: () -> Unit,
) : RecyclerView.ViewHolder(itemView) {


    private lateinit var mItem: VideoItems
    private val mDetailPlayer: Video48KDetailPlayer

    init {
        mDetailPlayer = itemView.findViewById<Video48KDetailPlayer>(R.id.detail_player)
        mDetailPlayer.titleView.setOnClickListener { backCallback() }
        mDetailPlayer.captureView.setOnClickListener { captureCallback(mItem) }
        mDetailPlayer.publisherFollow.setOnClickListener { followCallback(mItem) }
        mDetailPlayer.setOnVipExperienceEnd(onVipExperienceEndListener)
    }

    fun onBind(item: VideoItems) {
        mItem = item
        mDetailPlayer.titleView.text = item.name
        // The resolution label is hidden on every bind.
        mDetailPlayer.mTvResolution.visibility = View.GONE

        // Only followed == 1 counts as followed; any other value shows the item as not followed.
        mDetailPlayer.setPublisherInfo(item.userName, item.userLogo, item.followed == 1)
        mDetailPlayer.setPlayUrl(item.url, item.img)
    }

    /**
     * Empty payloads mean a full bind. Otherwise only mItem and the follow state change, and the
     * title and URL stay as they were; unknown payloads update mItem only.
     */
    fun onBind(item: VideoItems, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBind(item)
            return
        }
        mItem = item
        if (payloads.contains(UPDATE_FOLLOW_UI)) {
            mDetailPlayer.changeFollow(item.followed == 1)
        }
    }

    companion object {

        /**
         * The same key the adapter sends from updateFollowUI.
         */
        const val UPDATE_FOLLOW_UI = "update_follow_ui"
    }
}
