/*
 * Lists live broadcasts horizontally, each with a cover image, a name and a status tag. A tap
 * hands the item to LiveUtil.start. setDataList swaps the backing list and returns whether it
 * changed, so the caller can decide whether to refresh. bind stores the item for the throttled
 * click listener and leaves status display to LiveUtil.setStatusIcon.
 */
package com.ixnevex.brtvlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.LiveResp
import com.ixnevex.brtvlist.utils.LiveUtil
import com.ixnevex.brtvlist.view.LiveStatusView
import com.ixnevex.fc.component.core.view.lastClickTime

class HorizontalLiveItemAdapter : RecyclerView.Adapter<HorizontalLiveItemAdapter.ViewHolder>() {

    private val mDatas = ArrayList<LiveResp>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.blist_item_horizontal_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * An empty list is ignored, so the current items stay. A list of the same size whose items all
     * appear in the current data counts as unchanged, so [X,Y,Z] after [Z,X,Y] returns false.
     * Unlike the recommend adapter, this one takes a non-null list.
     */
    fun setDataList(list: List<LiveResp>): Boolean {
        if (list.isEmpty()) return false
        if (list.size == mDatas.size && mDatas.containsAll(list)) {
            return false
        }
        mDatas.clear()
        mDatas.addAll(list)
        return true
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageThumb: ImageView = itemView.findViewById(R.id.imv_thumb)
        val tvTitle: TextView = itemView.findViewById(R.id.title)
        val tagView: LiveStatusView = itemView.findViewById(R.id.live_status_view)
        private val options: RequestOptions =
            RequestOptions().error(R.drawable.blist_default_177img)
                .placeholder(R.drawable.blist_default_177img)

        /**
         * Read when the click happens, so a recycled holder starts the item it was most recently
         * bound to.
         */
        private lateinit var mItem:LiveResp

        init {
            itemView.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val now = System.currentTimeMillis()
                // An 800 ms window: a second tap 300 ms after an accepted one is dropped, unless
                // the view implements Checkable.
                if (now - itemView.lastClickTime > 800L || itemView is Checkable) {
                    itemView.lastClickTime = now
                    LiveUtil.start(itemView.context,mItem)
                }
            }
        }

        fun bind(item: LiveResp) {
            mItem = item
            Glide.with(itemView)
                .load(item.live_cover)
                .apply(options)
                .into(imageThumb)
            tvTitle.text = item.name
            // The tag's appearance comes only from the item's status value, through LiveUtil.
            LiveUtil.setStatusIcon(tagView, item.status)

        }
    }
}
