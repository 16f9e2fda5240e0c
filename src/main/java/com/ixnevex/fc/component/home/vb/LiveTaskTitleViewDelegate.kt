/*
 * Renders the title row of the points task list, showing the account point balance from a
 * LiveTaskTitle item. Each bind rewrites the balance text, so a recycled holder never keeps an old
 * balance.
 */
package com.ixnevex.fc.component.home.vb

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.home.databinding.HomeVdLiveTaskTitleBinding
import com.ixnevex.fc.component.home.pojo.LiveTaskTitle

/**
 *
 * LiveTaskTitleViewDelegate.kt
 *
 * 积分任务List title View Delegate
 *
 */
class LiveTaskTitleViewDelegate : ItemViewDelegate<LiveTaskTitle, LiveTaskTitleViewDelegate.ViewHolder>() {

    class ViewHolder(private val binding: HomeVdLiveTaskTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LiveTaskTitle) {
            // A point of 120 gives "积分余额: 120". Unlike the goods and task rows, no null fallback
            // to 0 is applied here.
            binding.tvAccountPoint.text = String.format("积分余额: %d", item.point)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LiveTaskTitle) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = HomeVdLiveTaskTitleBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }
}
