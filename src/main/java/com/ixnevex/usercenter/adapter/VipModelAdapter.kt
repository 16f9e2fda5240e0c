/*
 * Shows VipSubscribe plans as a single-choice list. The caller fills datas, and the adapter tracks
 * the chosen row both in selectPosition and in each item's isSelected flag. bind reads that flag
 * to pick the selected or unselected background. A click moves both markers and redraws every row,
 * and selected exposes the current choice.
 */
package com.ixnevex.usercenter.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.databinding.UserItemVipModel2Binding
import com.ixnevex.usercenter.pojo.VipSubscribe
import java.text.DecimalFormat

class VipModelAdapter : RecyclerView.Adapter<VipModelAdapter.ViewHolder>() {
    /**
     * Starts at 0, so selected returns the first plan as soon as datas is non-empty, even before
     * any click; it returns null for an empty list.
     */
    private var selectPosition = 0
    val datas = ArrayList<VipSubscribe>()
    val selected: VipSubscribe?
        get() {
            return if (selectPosition in datas.indices) {
                datas[selectPosition]
            } else {
                null
            }
        }

    inner class ViewHolder(private val binding: UserItemVipModel2Binding) :
        RecyclerView.ViewHolder(binding.root) {
        private var item: VipSubscribe? = null

        init {
            itemView.setOnClickListener {
                val time = System.currentTimeMillis()
                // ignore repeated clicks within 800 ms
                if (time - itemView.lastClickTime > 800L || itemView is Checkable) {
                    itemView.lastClickTime = time
                    // Clicking the row that is already chosen does nothing; otherwise the old flag
                    // is cleared, the new one is set, and all rows are rebound so both backgrounds
                    // update.
                    if (adapterPosition != selectPosition) {
                        if (selectPosition in datas.indices) {
                            datas[selectPosition].isSelected = false
                        }
                        datas[adapterPosition].isSelected = true
                        selectPosition = adapterPosition
                        notifyDataSetChanged()
                    }
                }

            }
        }

        fun bind(item: VipSubscribe) {
            this.item = item
            if (item.isSelected) {
                binding.root.setBackgroundResource(R.drawable.user_vip_model_bg_s)
            } else {
                binding.root.setBackgroundResource(R.drawable.user_vip_model_bg_u)
            }
            binding.tvTitle.text = item.describe
            binding.tvPrice.text = String.format("¥ %s", toYuan(item.cashCount ?: 0))
            binding.tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvOriginalPrice.text = String.format("¥ %s", toYuan(item.showCashCount ?: 0))
        }

        /**
         * Prices are in fen: 1990 becomes 19.9 and 2000 becomes 20, since the #.## pattern drops
         * trailing zeros, and a null count shows ¥ 0.
         */
        private fun toYuan(fen: Int): String {
            val d = fen.toFloat() / 100f
            return DecimalFormat("#.##").format(d)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = UserItemVipModel2Binding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = datas[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return datas.size
    }
}
