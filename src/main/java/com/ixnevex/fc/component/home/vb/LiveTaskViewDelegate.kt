/*
 * Renders a points task row with its name and reward, and reports taps on the point area to
 * onClickPoint. Each ViewHolder gets the callback when it is created, installs a debounced click
 * listener once, and reads the task stored by the latest bind. Depending on isGot, bind shows
 * either the tappable point area or the got label.
 */
package com.ixnevex.fc.component.home.vb

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.home.databinding.HomeVdLiveTaskBinding
import com.ixnevex.fc.component.home.pojo.LiveTask

class LiveTaskViewDelegate(private val onClickPoint: (LiveTask) -> Unit) : ItemViewDelegate<LiveTask, LiveTaskViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: LiveTask) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = HomeVdLiveTaskBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding, onClickPoint)
    }

    class ViewHolder(private val binding: HomeVdLiveTaskBinding, onClickPoint: (LiveTask) -> Unit) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.flPoint.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A tap within 800 ms of the last accepted one is ignored unless the view is
                // Checkable. The timestamp changes only when a tap passes.
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    onClickPoint(item)
                }
            }
        }

        lateinit var item: LiveTask

        fun bind(item: LiveTask) {
            this.item = item
            binding.tvName.text = item.name
            // A null point shows "+0", and a point of 5 shows "+5".
            binding.tvPoint.text = String.format("+%d", item.point ?: 0)
            // Both branches set both views because a recycled holder keeps the visibility from its
            // previous task. A null isGot counts as not got.
            if (item.isGot == true) {
                // isInvisible keeps the view's space in the layout, so the row does not shift when
                // it switches between the two states.
                binding.flPoint.isInvisible = true
                binding.tvGot.isVisible = true
            } else {
                binding.flPoint.isVisible = true
                binding.tvGot.isInvisible = true
            }
        }
    }
}
