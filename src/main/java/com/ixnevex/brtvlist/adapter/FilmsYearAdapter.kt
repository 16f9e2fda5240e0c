/*
 * Displays a row of selectable years and styles the selected one differently. Selection state
 * lives in each Year's selected flag, which the base class sets through the selected and
 * unSelected hooks. A click hands the holder's position to selectItem, and bind reads the flag to
 * choose text color, background and weight.
 */
package com.ixnevex.brtvlist.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.databinding.BlistItemYearBinding
import com.ixnevex.brtvlist.pojo.Year
import com.ixnevex.fc.component.core.view.lastClickTime

class FilmsYearAdapter : BaseSelectAdapter<Year, FilmsYearAdapter.ViewHolder>() {

    /**
     * This base-class hook only sets the flag that bind reads.
     */
    override fun selected(item: Year) {
        item.selected = true
    }

    override fun unSelected(item: Year) {
        item.selected = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            BlistItemYearBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDatas[position])
    }

    /**
     * Declared inner so the click listener can call the adapter's selectItem.
     */
    inner class ViewHolder(val binding: BlistItemYearBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val now = System.currentTimeMillis()
                // Taps within 800 ms of the last accepted one are ignored, unless the view
                // implements Checkable.
                if (now - itemView.lastClickTime > 800L || itemView is Checkable) {
                    itemView.lastClickTime = now
                    selectItem(adapterPosition)
                }
            }
        }

        fun bind(item: Year) {
            binding.tvTxt.text = item.year
            // Holders are recycled, so both branches set all three properties. Deriving the style
            // from the current typeface keeps its font family and changes only the weight.
            val tf = binding.tvTxt.typeface
            if (item.selected) {
                binding.tvTxt.setTextColor(Color.parseColor("#C5252B"))
                binding.tvTxt.setBackgroundResource(R.drawable.blist_films_library_tab_bg_s)
                binding.tvTxt.typeface = Typeface.create(tf, Typeface.BOLD)
            } else {
                binding.tvTxt.setBackgroundResource(R.drawable.blist_films_library_tab_bg)
                binding.tvTxt.setTextColor(Color.parseColor("#99FFFFFF"))
                binding.tvTxt.typeface = Typeface.create(tf, Typeface.NORMAL)
            }
        }
    }
}
