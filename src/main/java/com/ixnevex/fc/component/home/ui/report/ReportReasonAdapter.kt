/*
 * Lists report reasons with a check icon. BaseSelectAdapter drives selection through selectItem
 * and the selected/unSelected hooks, and those hooks only flip the item's flag. Each row's click
 * calls selectItem with its adapter position, and bind then draws the icon from the flag.
 */
package com.ixnevex.fc.component.home.ui.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.BaseSelectAdapter

class ReportReasonAdapter : BaseSelectAdapter<ReportReason, ReportReasonAdapter.ViewHolder>() {
    /**
     * Only sets the flag; which items get selected or unselected is decided by BaseSelectAdapter.
     */
    override fun selected(item: ReportReason) {
        item.selected = true
    }

    override fun unSelected(item: ReportReason) {
        item.selected = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_item_report_reason, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDatas[position]
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
        private val imvIcon = itemView.findViewById<ImageView>(R.id.imv_icon)

        /**
         * The listener is attached once per holder and reads adapterPosition at click time, so it
         * follows rebinding to other items.
         */
        init {
            itemView.singleClick {
                selectItem(adapterPosition)
            }
        }

        /**
         * The icon reflects only the selected flag, so a rebind is needed after the flag changes.
         */
        fun bind(item: ReportReason) {
            if (item.selected) {
                imvIcon.setImageResource(R.drawable.home_ic_gou_s)
            } else {
                imvIcon.setImageResource(R.drawable.home_ic_gou)
            }
            tvContent.text = item.reason.name
        }

    }

}
