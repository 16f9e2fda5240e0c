/*
 * Drives the horizontal list of TV programs on a TV page. Each bind works out a row's status from
 * its position in the whole list and writes it to the item as uiStatusCode. The click handler then
 * reads that field. It either shows a toast or passes the row to BaseSelectAdapter.selectItem. The
 * selected and unSelected overrides set the item's selected flag, and bind uses that flag to
 * choose the highlighted or plain style. The owner calls needUpdate before resetting data, so an
 * unchanged list keeps its items and their flags.
 */
package com.ixnevex.fc.component.home.ui.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.BaseSelectAdapter
import com.ixnevex.fc.component.home.pojo.TVProgram

/**
 * 节目列表
 */
class TVPageProgramListAdapter : BaseSelectAdapter<TVProgram, TVPageProgramListAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var mItem: TVProgram
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        private val loadingView = itemView.findViewById<View>(R.id.loading_view)

        init {
            itemView.setOnClickListener {
                val currentTime = System.currentTimeMillis()
                // This ignores a click that comes within 800 ms of the last one recorded on this
                // row, unless the row view is Checkable.
                if (currentTime - itemView.lastClickTime > 800L || itemView is Checkable) {
                    itemView.lastClickTime = currentTime
                    // uiStatusCode is the value bind stored, so the click decision always matches
                    // the status text the row shows.
                    if (mItem.uiStatusCode != null && mItem.uiStatusCode == TVProgram.STATUS_WAIT) {
                        Toast.makeText(it.context, "未到播出时间，请耐心等待", Toast.LENGTH_SHORT).show()
                    } else if (mItem.uiStatusCode != null && mItem.uiStatusCode == TVProgram.STATUS_REPLAY &&
                        (mItem.replayUrl == null || mItem.replayUrl!!.isEmpty())
                    ) {
                        Toast.makeText(it.context, "回看失败", Toast.LENGTH_SHORT).show()
                    } else {
                        // Only a row that is neither waiting nor a replay without a URL reaches
                        // selection, and with it the owner's selection listener.
                        selectItem(adapterPosition)
                    }
                }
            }
        }

        fun bind(data: TVProgram) {
            mItem = data
            // Status depends on the row's index within mDatas, not on the item alone. It is stored
            // on the item so the click handler and the owner's listener read the same value.
            val uiStatusCode = TVProgram.getStatusByTime(adapterPosition, mDatas)
            data.uiStatusCode = uiStatusCode
            tvTime.text = data.formatTime
            tvTitle.text = data.programName
            tvStatus.text = data.getStatusName(uiStatusCode)
            tvStatus.setTextColor(data.getPageStatusColor(uiStatusCode))
            if (data.isPlaying(uiStatusCode)) {
                loadingView.visibility = View.VISIBLE
            } else {
                loadingView.visibility = View.GONE
            }
            // The selected flag is written only through the selected and unSelected overrides
            // below.
            if (data.selected) {
                itemView.setBackgroundResource(R.drawable.home_tv_page_program_item_bg_s)
                tvTime.setTextColor(-0x1)
                tvTitle.setTextColor(-0x33000001)
            } else {
                itemView.setBackgroundResource(R.drawable.home_tv_page_program_item_bg)
                tvTime.setTextColor(0x7fffffff)
                tvTitle.setTextColor(0x7fffffff)
            }
        }
    }

    /**
     * Returns false when both lists are empty or null, and true when the sizes differ, including
     * null against a non-empty list. Otherwise it returns true only if some element of list is
     * missing from mDatas. Order and repeats are not compared: with mDatas [A, B], list [B, A]
     * gives false and [A, C] gives true.
     */
    fun needUpdate(list: List<TVProgram>?): Boolean {
        if (list.isNullOrEmpty() && mDatas.isEmpty()) {
            return false
        }
        if (list?.size != mDatas.size) {
            return true
        }
        // The size check above has already returned for a null list, so list is non-null here.
        return !mDatas.containsAll(list!!)
    }

    override fun selected(item: TVProgram) {
        item.selected = true
    }

    override fun unSelected(item: TVProgram) {
        item.selected = false
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.home_item_tv_page_program_list,
                parent,
                false,
            ),
        )
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        holder.bind(mDatas[position])
    }
}
