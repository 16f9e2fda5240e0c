/*
 * Shows TVDate entries as a selectable list on top of BaseSelectAdapter, which supplies mDatas and
 * selectItem. This adapter provides the selected and unSelected hooks, which set the item's
 * selected flag, and the holder's bind reads that flag to style the row. Clicks pass a per-view
 * time filter and then call selectItem with the row's current adapter position.
 */
package com.ixnevex.fc.component.home.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.TVDate

class TVDetailDateAdapter : BaseSelectAdapter<TVDate, TVDetailDateAdapter.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_item_tv_detail_date, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDatas[position])
    }

    /**
     * These hooks only change the flag; the row's look changes when it is next bound.
     */
    override fun selected(item: TVDate) {
        item.selected = true
    }

    override fun unSelected(item: TVDate) {
        item.selected = false
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mItem: TVDate? = null
        private val mTvDate = itemView.findViewById<TextView>(R.id.tv_date)
        private val mTvWeek = itemView.findViewById<TextView>(R.id.tv_week)

        init {
            // Ignore repeated clicks within 800 ms
            itemView.setOnClickListener {
                val current = System.currentTimeMillis()
                // A click at 1000 ms is accepted, one at 1700 ms is dropped (700 is not over 800)
                // and one at 1900 ms is accepted; only accepted clicks update lastClickTime, so
                // dropped clicks do not extend the wait, and a Checkable itemView skips the check
                // entirely.
                if (current - itemView.lastClickTime > 800 || itemView is Checkable) {
                    itemView.lastClickTime = current
                    selectItem(adapterPosition)
                }
            }
        }

        fun bind(item: TVDate) {
            mItem = item
            mTvDate.text = item.formatDate
            mTvWeek.text = item.formatWeek
            if (item.selected) {
                // Selected rows get an opaque dark background, and unselected rows clear it, so a
                // recycled row does not keep the highlight.
                itemView.setBackgroundColor(0xff171717.toInt())
            } else {
                itemView.background = null
            }
            // Both text views share the style: opaque bold white when selected, otherwise
            // normal-weight white at about half alpha (0x7f); deriving the face from the current
            // typeface keeps its family across toggles.
            arrayOf(mTvDate, mTvWeek).forEach { tv ->
                val tf = tv.typeface
                if (item.selected) {
                    tv.typeface = Typeface.create(tf, Typeface.BOLD)
                    tv.setTextColor(0xffffffff.toInt())
                } else {
                    tv.setTextColor(0x7fffffff.toInt())
                    tv.typeface = Typeface.create(tf, Typeface.NORMAL)
                }
            }
        }
    }
}
