/*
 * Shows channels as rows of circular avatars with names, and keeps the selection as the selected
 * flag on each VideoItem. A row click passes its adapter position to selectItem, and the adapter
 * takes no outside callback. bind then gives the selected item a background behind its avatar and
 * removes it from the other items.
 */
package com.ixnevex.fc.component.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.VideoItem

class TVProgramListAdapter : BaseSelectAdapter<VideoItem, TVProgramListAdapter.ViewHolder>() {

    override fun selected(item: VideoItem) {
        item.selected = true
    }

    override fun unSelected(item: VideoItem) {
        item.selected = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.home_item_tv_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDatas[position])
    }

    companion object {
        /**
         * Every row shares these options: avatars are circle-cropped, and the default image shows
         * both while an avatar loads and when the load fails.
         */
        val sOps = RequestOptions()
            .placeholder(R.mipmap.home_ic_default)
            .error(R.mipmap.home_ic_default)
            .transform(CircleCrop())
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mTVName: TextView = itemView.findViewById(R.id.tv_name)
        private val mImvHead: ImageView = itemView.findViewById(R.id.imv_head)

        init {
            itemView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A click is dropped if the last accepted click was less than 800 ms ago, unless
                // the view is Checkable.
                if (currentTimeMillis - itemView.lastClickTime > 800L || itemView is Checkable) {
                    itemView.lastClickTime = currentTimeMillis
                    selectItem(adapterPosition)
                }
            }
        }

        fun bind(item: VideoItem) {
            Glide.with(itemView)
                .load(item.userLogo)
                .apply(sOps)
                .into(mImvHead)

            mTVName.text = item.userName

            // The else branch clears the background, so a recycled holder does not keep the
            // highlight of an item that was selected before.
            if (item.selected) {
                mImvHead.setBackgroundResource(R.drawable.home_bg_red_c)
            } else {
                mImvHead.background = null
            }
        }
    }
}
