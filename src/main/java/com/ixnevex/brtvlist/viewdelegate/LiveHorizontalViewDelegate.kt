/*
 * Shows a HorizontalList as one row of the outer list, and that row holds its own horizontally
 * scrolling RecyclerView. Each ViewHolder builds its layout manager, spacing decoration and
 * HorizontalLiveItemAdapter once. bind only passes new data to that adapter.
 */
package com.ixnevex.brtvlist.viewdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.adapter.HorizontalLiveItemAdapter
import com.ixnevex.brtvlist.pojo.HorizontalList
import com.ixnevex.brtvlist.view.HSpace
import me.bravanex.android.devkit.utils.SizeUtils

class LiveHorizontalViewDelegate : ItemViewDelegate<HorizontalList, LiveHorizontalViewDelegate.ViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.blist_item_horizontal_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HorizontalList) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val rv = itemView.findViewById<RecyclerView>(R.id.rv)
        private val mAdapter = HorizontalLiveItemAdapter()

        /**
         * Runs once per holder, so a recycled holder keeps one adapter and one decoration; adding
         * the decoration in bind would stack the spacing on every rebind.
         */
        init {
            rv.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            // The gap is 6 dp converted to pixels for the current screen density.
            rv.addItemDecoration(HSpace(SizeUtils.dp2px(itemView.context, 6f)))
            rv.adapter = mAdapter
        }

        fun bind(item: HorizontalList) {
            val data = item.list
            // The inner list is redrawn only when setDataList returns true.
            val flag = mAdapter.setDataList(data)
            if (flag) mAdapter.notifyDataSetChanged()
        }
    }
}
