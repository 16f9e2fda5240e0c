/*
 * Shows one advertisement item as an image. inflate builds the holder from its layout. bind stores
 * the VideoItem and loads its verticalImg through the shared VideoPageTransformation options. A
 * click opens TVBrowserActivity with the item's adH5. Because the handler reads the lateinit item,
 * bind must run before the first click.
 */
package com.ixnevex.fc.component.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.web.TVBrowserActivity
import com.ixnevex.fc.component.player.view.VideoPageTransformation

class VideoPageAdViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private val imv: ImageView = itemView.findViewById(R.id.imv)

    init {
        itemView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Clicks within 800 ms of the last accepted one are ignored unless the view is
            // Checkable.
            if (currentTimeMillis - itemView.lastClickTime > 800L || itemView is Checkable) {
                itemView.lastClickTime = currentTimeMillis
                TVBrowserActivity.start(itemView.context, item.adH5)
            }
        }
    }

    companion object {
        /**
         * Kept in the companion so that every holder shares one RequestOptions instance.
         */
        private val options = RequestOptions()
            .transform(VideoPageTransformation())

        @JvmStatic
        fun inflate(parent: ViewGroup): VideoPageAdViewHolder = VideoPageAdViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.home_item_video_page_ad, parent, false)
        )
    }

    fun bind(item: VideoItem) {
        this.item = item
        Glide.with(itemView)
            .load(item.verticalImg)
            .apply(options)
            .into(imv)
    }

    private lateinit var item: VideoItem
}
