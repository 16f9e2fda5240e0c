/*
 * Shows plain String items of a MultiType list as header rows. onCreateViewHolder inflates the
 * view-bound layout and onBindViewHolder writes the string into its title.
 */
package com.ixnevex.fc.component.home.vb

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.home.databinding.HomeVdTaskTitleBinding

/**
 * Task center group header: the task type name.
 */
class TaskTitleViewDelegate : ItemViewDelegate<String, TaskTitleViewDelegate.ViewHolder>() {

    class ViewHolder(val binding: HomeVdTaskTitleBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.binding.tvTitle.text = item
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        return ViewHolder(HomeVdTaskTitleBinding.inflate(LayoutInflater.from(context), parent, false))
    }
}
