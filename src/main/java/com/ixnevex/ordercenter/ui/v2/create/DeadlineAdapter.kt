/*
 * Shows a list of CategoryData options as styled labels and tracks which one the user picked.
 * Callers fill the public mData list and notify the adapter. Each tap moves the isChecked flag
 * from the old item to the new one and rebinds every row so that their backgrounds change.
 * getSelected reads the current choice back by index.
 */
package com.ixnevex.ordercenter.ui.v2.create

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.pojo.CategoryData

class DeadlineAdapter : RecyclerView.Adapter<DeadlineAdapter.ViewHolder>() {

    /**
     * Callers fill this list directly, so they must notify the adapter after changing it.
     */
    val mData = ArrayList<CategoryData>()
    /**
     * Index into mData of the picked item, where -1 means nothing is picked. It is not reset when
     * mData changes, so it is bounds-checked before each use.
     */
    private var mSelectedIndex = -1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mTvName: TextView = itemView.findViewById(R.id.tv_name)
        private lateinit var mItem: CategoryData

        init {
            itemView.setOnClickListener {
                // A second tap on the row that is already picked does nothing.
                if (adapterPosition == mSelectedIndex) {
                    return@setOnClickListener
                }
                val size = mData.size
                if (mSelectedIndex in 0 until size) {
                    mData[mSelectedIndex].isChecked = false
                }
                mItem.isChecked = true
                mSelectedIndex = adapterPosition
                // Rebinds every row, because both the old row and the new row must redraw their
                // backgrounds.
                notifyDataSetChanged()
            }
        }

        fun bind(item: CategoryData) {
            mItem = item
            val name = item.name
            if (null != name && name.isNotEmpty()) {
                val str = SpannableString(name)
                // Both spans end at length - 1, and that end is exclusive. For a three-character
                // name they cover indices 0 and 1, and the last character keeps the TextView's own
                // size and colour. The true argument makes the size 20 dp.
                str.setSpan(
                    AbsoluteSizeSpan(20, true),
                    0, name.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                str.setSpan(
                    ForegroundColorSpan(Color.rgb(255, 154, 0)),
                    0,
                    name.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                mTvName.text = str
            } else {
                // Setting null clears any text left over from a recycled row.
                mTvName.text = null
            }
            if (item.isChecked) {
                mTvName.setBackgroundResource(R.drawable.order_reward_input_bg_s)
            } else {
                mTvName.setBackgroundResource(R.drawable.order_reward_input_bg)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.order_item_deadline, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Returns null when nothing has been picked or when the stored index is past the end of mData.
     */
    fun getSelected(): CategoryData? {
        val size = mData.size
        if (mSelectedIndex in 0 until size) {
            return mData[mSelectedIndex]
        }
        return null
    }

}
