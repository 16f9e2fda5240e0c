/*
 * Lists the programs of one channel, each row showing a time, a title and a status label worked
 * out from the row's position in mDatas. The selected and unSelected overrides only flip the
 * item's selected flag, and bind turns that flag into bold, colored text and a dot background.
 * bind must run before any click, because it stores mItem and writes the computed status into
 * uiStatusCode, which the status label's click handler reads. A status click either shows a toast
 * or selects the row and then reports its position to selectItemNotify.
 */
package com.ixnevex.fc.component.home.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.TVProgram

/**
 * selectItemNotify gets the adapter position only after a status click has selected a row, so it
 * is never called for waiting programs or for replays without a URL.
 */
class TVDetailProgramListAdapter(
    private val selectItemNotify: (Int) -> Unit
) : BaseSelectAdapter<TVProgram, TVDetailProgramListAdapter.ViewHolder>() {

    override fun selected(item: TVProgram) {
        item.selected = true
    }

    override fun unSelected(item: TVProgram) {
        item.selected = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.home_item_tv_detail_program_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDatas[position], position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mTvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val mViewDot: View = itemView.findViewById(R.id.view_dot)
        private val mLine1: View = itemView.findViewById(R.id.line1)
        private val mLine2: View = itemView.findViewById(R.id.line2)
        private val mTvStatus: TextView = itemView.findViewById(R.id.tv_status)
        private val mTvTitle: TextView = itemView.findViewById(R.id.tv_title)

        init {
            //当前状态
            mTvStatus.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A click within 800 ms of the last accepted one is ignored unless the view is
                // Checkable; with a last click at 500 ms, a click at 1000 ms is dropped, and one
                // at 1400 ms passes and becomes the new reference.
                if (currentTimeMillis - mTvStatus.lastClickTime > 800L || mTvStatus is Checkable) {
                    mTvStatus.lastClickTime = currentTimeMillis

                    // The status comes from the last bind, so the branch follows the status as it
                    // was when this row was last drawn.
                    when (mItem.uiStatusCode) {
                        TVProgram.STATUS_WAIT -> {
                            Toast.makeText(
                                mTvStatus.context,
                                "未到播出时间，请耐心等待",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        TVProgram.STATUS_REPLAY -> {
                            // A null or empty replayUrl only shows a replay-failed toast and
                            // leaves the selection as it was.
                            if (mItem.replayUrl.isNullOrEmpty()) {
                                Toast.makeText(mTvStatus.context, "回看失败", Toast.LENGTH_SHORT)
                                    .show()
                            } else {
                                selectItem(adapterPosition)
                                selectItemNotify(adapterPosition)
                            }
                        }
                        else -> {
                            selectItem(adapterPosition)
                            selectItemNotify(adapterPosition)
                        }
                    }
                }
            }
        }

        /**
         * Set in bind and read by the click handler; because it is lateinit, a click on a holder
         * that was never bound would throw.
         */
        lateinit var mItem: TVProgram

        fun bind(item: TVProgram, position: Int) {
            mItem = item

            val statusByTime = TVProgram.getStatusByTime(position, mDatas)
            item.uiStatusCode = statusByTime
            mTvTime.text = item.formatTime
            mTvTitle.text = item.programName
            mTvStatus.text = item.getStatusName(statusByTime)

            if (item.isPlaying(statusByTime)) {
                mTvStatus.background = null
            } else {
                mTvStatus.setBackgroundResource(R.drawable.home_tv_detail_program_item_bg)
            }

            // A one-item list hides both lines, since position 0 is then also size - 1.
            if (position == 0) {
                mLine1.visibility = View.INVISIBLE
            } else {
                mLine1.visibility = View.VISIBLE
            }

            if (position == mDatas.size - 1) {
                mLine2.visibility = View.INVISIBLE
            } else {
                mLine2.visibility = View.VISIBLE
            }

            // Typeface.create keeps the current family and only changes the weight; both branches
            // set color and weight because recycled views keep the previous row's style.
            arrayOf(mTvTime, mTvTitle).forEach {
                val old = it.typeface
                if (item.selected) {
                    it.typeface = Typeface.create(old, Typeface.BOLD)
                    it.setTextColor(0xffca2426.toInt())
                } else {
                    it.setTextColor(0xffffffff.toInt())
                    it.typeface = Typeface.create(old, Typeface.NORMAL)
                }
            }

            if (item.selected) {
                mViewDot.setBackgroundResource(R.drawable.home_ic_dot_red)
            } else {
                mViewDot.setBackgroundResource(R.drawable.home_ic_dot_5d5d5d)
            }
        }
    }
}
