/*
 * Shows a RecyclerView list of ProgramInfo resolution choices. Each row gets the entry's label, a
 * highlight background when it is selected, and an icon matched from its label. A row click passes
 * its position and item to the callback given to the constructor. The caller then moves the
 * highlight with updateSelected, which only flips flags on the shared list and rebinds the two
 * rows.
 */
package com.ixnevex.fc.component.home.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.player.pojo.ProgramInfo

class ResolutionAdapter(private val onItemClickListener: (position: Int, programInfo: ProgramInfo) -> Unit) :
    RecyclerView.Adapter<ResolutionAdapter.ResolutionViewHolder>() {

    /**
     * Callers fill this list directly and must call the notify methods themselves.
     */
    val list: ArrayList<ProgramInfo> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResolutionViewHolder =
        ResolutionViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.home_item_resolution, parent, false
            ), onItemClickListener
        )

    override fun onBindViewHolder(holder: ResolutionViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

    /**
     * Indices outside the list are ignored, so -1 can stand for no previous choice. For example,
     * updateSelected(2, 0) marks item 2, clears item 0 and rebinds both. Passing the same index
     * twice leaves that item unselected.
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

        private lateinit var mItem: ProgramInfo
        private val resolutionName = itemView.findViewById<TextView>(R.id.resolution_name)
        private val imvType = itemView.findViewById<ImageView>(R.id.imv_type)

        init {
            itemView.setOnClickListener {
                // adapterPosition can be RecyclerView.NO_POSITION if the row is removed before the
                // click is handled.
                onItemClickListener.invoke(adapterPosition, mItem)
            }
        }

        fun bind(item: ProgramInfo) {
            mItem = item
            resolutionName.text = item.resolution
            // The background and icon are set in every branch because holders are recycled between
            // rows.
            itemView.background =
                if (item.selected) itemView.context.resources.getDrawable(R.drawable.home_bg_item_resolution_s, null) else null
            // The icon is picked by exact label match; any other label clears it.
            when {
                item.resolution == "8K尊享" -> {
                    imvType.setImageResource(R.mipmap.home_ic_player_8k)
                }
                item.resolution == "4K超高清" -> {
                    imvType.setImageResource(R.mipmap.home_ic_player_4k)
                }
                item.resolution == "1080P" -> {
                    imvType.setImageResource(R.mipmap.home_ic_player_1080p)
                }
                item.resolution == "720P" -> {
                    imvType.setImageResource(R.mipmap.home_ic_player_720p)
                }
                else -> {
                    imvType.setImageDrawable(null)
                }
            }
        }

    }
}
