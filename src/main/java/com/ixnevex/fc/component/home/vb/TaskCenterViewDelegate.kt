/*
 * Shows each LiveTask as a task-center row in a multitype list: onCreateViewHolder inflates the
 * row binding, and onBindViewHolder passes each item to ViewHolder.bind, which stores it and fills
 * in the name, point, icon, action button and divider. The tvGot click listener is set up once per
 * holder and reads whichever item was bound last. Because of this, bind must run before any click.
 * The listener opens a TaskDialog only while the task is not marked as got.
 */
package com.ixnevex.fc.component.home.vb

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.databinding.HomeVdTaskCenterBinding
import com.ixnevex.fc.component.home.pojo.LiveTask
import com.ixnevex.fc.component.home.view.TaskDialog

class TaskCenterViewDelegate : ItemViewDelegate<LiveTask, TaskCenterViewDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: LiveTask) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding =
                HomeVdTaskCenterBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder constructor(private val binding: HomeVdTaskCenterBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The listener is set in init rather than in bind, so recycling a holder never adds
            // another listener. The listener reads the current item field when the click happens.
            binding.tvGot.singleClick {
                // isGot is nullable, and null counts as not got, so the dialog still opens.
                if (item.isGot != true) {
                    TaskDialog(itemView.context, item).show()
                }
            }
        }

        /**
         * Reading this before the first bind throws UninitializedPropertyAccessException.
         */
        lateinit var item: LiveTask
        fun bind(item: LiveTask) {
            this.item = item
            binding.tvName.text = item.name
            // A null point shows as "+0", and a point of 5 shows as "+5".
            binding.tvPoint.text = String.format("+%d", item.point ?: 0)
            // Both branches set the background, text colour and text, because a recycled holder
            // keeps whatever the previous item set.
            if (item.isGot == true) {
                binding.tvGot.setBackgroundResource(R.drawable.home_bg_got2)
                binding.tvGot.setTextColor(Color.parseColor("#19FFFFFF"))
                binding.tvGot.setText(R.string.home_got2)
            } else {
                binding.tvGot.setBackgroundResource(R.drawable.home_bg_send_s)
                binding.tvGot.setTextColor(Color.parseColor("#FFFFFF"))
                binding.tvGot.setText(R.string.home_look_task)
            }
            Glide.with(itemView.context).load(item.icon).into(binding.imvHead)
            // INVISIBLE keeps the divider's space, so rows stay the same height whether or not the
            // line is shown.
            if (item.hideLine) {
                binding.line.visibility = View.INVISIBLE
            } else {
                binding.line.visibility = View.VISIBLE
            }
        }
    }
}
