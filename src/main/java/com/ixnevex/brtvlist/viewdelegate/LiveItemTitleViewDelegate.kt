/*
 * Binds a Title item to a single text row in a multitype list: the delegate inflates the title
 * layout, and the holder copies item.name into its TextView on each bind.
 */
package com.ixnevex.brtvlist.viewdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.Title

class LiveItemTitleViewDelegate : ItemViewDelegate<Title, LiveItemTitleViewDelegate.ViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.blist_item_title, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Title) {
        holder.bind(item)
    }

    /**
     * The TextView is looked up once per holder rather than on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mTvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        fun bind(item: Title) {
            mTvTitle.text = item.name
        }
    }
}
