/*
 * Binds LiveStream items into the channel row layout through BaseEasyAdapter's convert callback.
 * Each call looks up the thumbnail and name views, loads the item's cover with Glide and shows its
 * name, keeping the thumbnail size set by the layout.
 */
package com.ixnevex.fc.component.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.LiveStream
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

class MultipleViewAdapter : BaseEasyAdapter<LiveStream>(R.layout.home_item_channel) {

    override fun convert(holder: HelperHolder<LiveStream>, position: Int, item: LiveStream) {
        val imvThumb = holder.getView<ImageView>(R.id.imv_thumb)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        Glide.with(holder.itemView).load(item.imgCover).into(imvThumb)
        tvName.text = item.name
    }
}
