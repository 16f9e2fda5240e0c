/*
 * Pages a list of videos, one Video48KDetailPlayer per page, and hands the four callbacks
 * unchanged to every holder. mDatas backs the list and is public, so edits made to it directly
 * send no change notifications. The attached RecyclerView is kept only while attached, and
 * startPlay needs it to find a page's player, so calls made while detached do nothing. A follow
 * change is sent as the UPDATE_FOLLOW_UI payload, so the holder refreshes the follow state without
 * resetting the video.
 */
package com.ixnevex.brtvlist.ui.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.player.Video48KDetailPlayer
import com.ixnevex.brtvlist.pojo.VideoItems

class Details48KPageAdapter(
    private val backCallback: (() -> Unit),
    private val followCallback: ((VideoItems) -> Unit),
    private val captureCallback: ((VideoItems) -> Unit),
    private val onVipExperienceEndListener: (() -> Unit),
) : RecyclerView.Adapter<Details48KPageViewHolder>() {

    val mDatas = ArrayList<VideoItems>()
    private var mRecyclerView: RecyclerView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Details48KPageViewHolder {
        return Details48KPageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.blist_item_details_48k_page, parent, false),
            backCallback, followCallback, captureCallback, onVipExperienceEndListener,
        )
    }

    override fun onBindViewHolder(holder: Details48KPageViewHolder, position: Int) {
        holder.onBind(mDatas[position])
    }

    /**
     * Passes the payloads on so the holder can choose between a full rebind and a follow-only
     * refresh.
     */
    override fun onBindViewHolder(holder: Details48KPageViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.onBind(mDatas[position], payloads)
    }

    override fun getItemCount() = mDatas.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    fun clear() {
        mDatas.clear()
        notifyDataSetChanged()
    }

    /**
     * Null or empty input is ignored. Adding to an empty list refreshes everything; otherwise only
     * the new range is announced. Example: 5 items plus 3 gives notifyItemRangeInserted(5, 3).
     */
    fun addAll(itemList: List<VideoItems>?) {
        if (!itemList.isNullOrEmpty()) {
            val size = mDatas.size
            mDatas.addAll(itemList)
            if (size == 0) {
                notifyDataSetChanged()
            } else {
                notifyItemRangeInserted(size, itemList.size)
            }
        }
    }

    fun startPlay(position: Int) {
        getPlayerView(position)?.startPlayLogic()
    }

    /**
     * Returns null when the position is past the end of the data, when no RecyclerView is
     * attached, or when that page has no laid-out view.
     */
    private fun getPlayerView(position: Int): Video48KDetailPlayer? {
        if (position >= mDatas.size) {
            return null
        }
        return mRecyclerView?.layoutManager?.findViewByPosition(position)?.findViewById<Video48KDetailPlayer>(R.id.detail_player)
    }

    private fun updatePayload(item: VideoItems?, payloadUI: String) {
        if (item == null) {
            return
        }
        val index = mDatas.indexOf(item)
        if (index >= 0 && index < mDatas.size) {
            this.notifyItemChanged(index, payloadUI)
        }
    }

    /**
     * Out-of-range positions are ignored.
     */
    fun updateFollowUI(position: Int) {
        if (position >= 0 && position < mDatas.size) {
            this.notifyItemChanged(position, Details48KPageViewHolder.UPDATE_FOLLOW_UI)
        }
    }
}
