/*
 * Renders a LiverListTitle as a header row in a MultiType list. onCreateViewHolder inflates the
 * title layout without attaching it, and onBindViewHolder hands the item to the holder, which
 * copies its title into a TextView that is looked up once per holder and reused across binds.
 */
package com.ixnevex.fc.component.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.LiverListTitle

class LiveListTitleBinder : ItemViewBinder<LiverListTitle, LiveListTitleBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.home_item_live_list_title, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LiverListTitle) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)

        fun bind(item: LiverListTitle) {
            tvTitle.text = item.title
        }
    }
}
