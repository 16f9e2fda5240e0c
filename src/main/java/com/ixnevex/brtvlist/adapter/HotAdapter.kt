/*
 * Shows a list of strings as rows in a RecyclerView and passes the tapped row's position to an
 * optional listener that the caller sets.
 */
package com.ixnevex.brtvlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.callback.OnItemClickListener

/**
 * The list is held by reference, so changes to it appear only after the caller notifies the
 * adapter.
 */
class HotAdapter(private val stringList: MutableList<String>): RecyclerView.Adapter<HotAdapter.HotViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotViewHolder {
        return HotViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.blist_item_play_hot,
            parent,false))
    }

    override fun onBindViewHolder(holder: HotViewHolder, position: Int) {
        holder.tvHot.text = stringList[position]
        holder.itemView.setOnClickListener {
            // The position is captured when the row is bound, and the call is skipped while no
            // listener is set.
            onItemClickListener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return stringList.size
    }

    inner class HotViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * The !! throws when the holder is created if the inflated layout has no tv_hot view.
         */
        var tvHot: TextView = view.findViewById(R.id.tv_hot)!!
    }
}
