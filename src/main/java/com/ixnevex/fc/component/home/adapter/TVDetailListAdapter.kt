/*
 * Lists TVItem channels as a round logo and a name on BaseSelectAdapter, following the same
 * pattern as TVDetailDateAdapter. The selected and unSelected hooks set the item's flag, clicks
 * pass an 800 ms per-view filter before calling selectItem with the adapter position, and bind
 * styles the row from that flag. Logos load with Glide using options shared through the companion
 * object.
 */
package com.ixnevex.fc.component.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.TVItem

class TVDetailListAdapter : BaseSelectAdapter<TVItem, TVDetailListAdapter.ViewHolder>() {
    override fun selected(item: TVItem) {
        item.selected = true
    }

    override fun unSelected(item: TVItem) {
        item.selected = false
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_item_tv_detail_list_item, parent, false)

        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDatas[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mItem: TVItem? = null
        private val mTVName = itemView.findViewById<TextView>(R.id.tv_name)
        private val mImvHead = itemView.findViewById<ImageView>(R.id.imv_head)

        init {
            // Ignore repeated clicks within 800 ms
            itemView.setOnClickListener {
                val current = System.currentTimeMillis()
                // As in the date adapter, a Checkable itemView bypasses the time check; otherwise
                // a second click 500 ms after an accepted one is dropped and leaves lastClickTime
                // unchanged.
                if (current - itemView.lastClickTime > 800 || itemView is Checkable) {
                    itemView.lastClickTime = current
                    selectItem(adapterPosition)
                }
            }
        }

        fun bind(item: TVItem) {
            mItem = item
            // into() replaces any earlier request on this recycled ImageView, so the logo of a
            // reused row is not overwritten by a late load.
            Glide.with(itemView)
                .load(item.tvLogo)
                .apply(sOps)
                .into(mImvHead)
            mTVName.text = item.name
            // Selection is shown only by opacity: an opaque white name and a fully opaque logo
            // when selected, and a half-alpha name with a logo at 0.5 otherwise; both branches set
            // both views, so recycled rows reset.
            if (item.selected) {
                mTVName.setTextColor(0xffffffff.toInt())
                mImvHead.alpha = 1f
            } else {
                mImvHead.alpha = 0.5f
                mTVName.setTextColor(0x7fffffff)
            }
        }
    }

    /**
     * These options are built once and shared by every holder: the same default drawable shows
     * while loading and on error, and CircleCrop makes the logo round.
     */
    companion object {
        val sOps = RequestOptions()
            .placeholder(R.drawable.home_default_1img)
            .error(R.drawable.home_default_1img)
            .transform(com.bumptech.glide.load.resource.bitmap.CircleCrop())
    }
}
