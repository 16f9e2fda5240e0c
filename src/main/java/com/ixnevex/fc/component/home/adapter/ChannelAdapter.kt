/*
 * Binds each VideoItem row to its user logo, loaded through Glide, and its user name.
 */
package com.ixnevex.fc.component.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.VideoItem
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

class ChannelAdapter(layoutResId: Int) : BaseEasyAdapter<VideoItem>(layoutResId) {

    override fun convert(holder: HelperHolder<VideoItem>, position: Int, item: VideoItem) {
        val imvThumb = holder.getView<ImageView>(R.id.imv_thumb)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        // Glide.with(view) ties the load to the lifecycle of the screen that holds imvThumb.
        Glide.with(imvThumb).load(item.userLogo).into(imvThumb)

        tvName.text = item.userName
    }

}
