/*
 * Shows a RecyclerView list of ProgramInfo resolution options, with a highlight on selected
 * entries and a badge icon for known resolution labels. Callers fill the public list directly and
 * call updateSelected to move the highlight. A tap on a row goes to the constructor callback with
 * the holder's adapter position and its bound item.
 */
package com.ixnevex.brtvlist.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.brtvlist.R
import com.ixnevex.fc.component.player.pojo.ProgramInfo

class ResolutionAdapter(private val onItemClickListener: (position: Int, item: ProgramInfo) -> Unit) :
    RecyclerView.Adapter<ResolutionAdapter.ResolutionViewHolder>() {

    /**
     * Callers fill this list directly, and nothing here tells the RecyclerView about such changes,
     * so a caller that changes it must also notify the adapter.
     */
    val list = ArrayList<ProgramInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResolutionViewHolder {
        return ResolutionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.blist_item_resolution, parent, false),
            onItemClickListener
        )
    }

    override fun onBindViewHolder(holder: ResolutionViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Sets the flag and rebinds each position on its own, and skips any index outside the list,
     * such as -1. The selected index is handled first, so updateSelected(2, 2) leaves item 2
     * unselected.
     */
    fun updateSelected(selectedPosition: Int, unSelectedPosition: Int) {
        if (selectedPosition in list.indices) {
            list[selectedPosition].selected = true
            notifyItemChanged(selectedPosition)
        }

        if (unSelectedPosition in list.indices) {
            list[unSelectedPosition].selected = false
            notifyItemChanged(unSelectedPosition)
        }
    }

    class ResolutionViewHolder(
        itemView: View,
        onItemClickListener: (position: Int, item: ProgramInfo) -> Unit
    ) :
        RecyclerView.ViewHolder(itemView) {

        private val resolutionName: TextView = itemView.findViewById(R.id.resolution_name)
        private val imvType: ImageView = itemView.findViewById(R.id.imv_type)

        /**
         * Assigned by bind, so the click listener created once in init always reports the item
         * currently shown by a recycled holder.
         */
        private lateinit var mItem: ProgramInfo

        init {
            // adapterPosition is read at click time, so the position stays current after rows
            // move. It can be RecyclerView.NO_POSITION while a layout change is pending.
            itemView.setOnClickListener { onItemClickListener(adapterPosition, mItem) }
        }

        fun bind(item: ProgramInfo) {
            mItem = item
            resolutionName.text = item.resolution
            // Cleared to null when the item is not selected, because a recycled holder would
            // otherwise keep the highlight from an earlier item.
            itemView.background =
                if (item.selected)
                    itemView.context.resources.getDrawable(R.drawable.blist_bg_item_resolution_s, null)
                else
                    null

            // Matches the exact label text. Any other label clears the icon, again so that a
            // recycled holder shows no stale badge.
            when (item.resolution) {
                "8K尊享" ->
                    imvType.setImageResource(R.mipmap.blist_ic_player_8k)

                "4K超高清" ->
                    imvType.setImageResource(R.mipmap.blist_ic_player_4k)

                "1080P" ->
                    imvType.setImageResource(R.mipmap.blist_ic_player_1080p)

                "720P" ->
                    imvType.setImageResource(R.mipmap.blist_ic_player_720p)

                else -> imvType.setImageDrawable(null)
            }
        }
    }
}
