/*
 * Fills a related-video row with a vertical poster, a title and intro text taken from each
 * VideoDetailsItem, using the fixed blist_item_video_about layout.
 */
package com.ixnevex.brtvlist.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.VideoDetailsItem
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

class VideoAboutAdapter : BaseEasyAdapter<VideoDetailsItem>(R.layout.blist_item_video_about) {

    /**
     * Shared by all rows; the same default image is shown while loading and when the load fails.
     */
    private val options = RequestOptions()
        .error(R.drawable.blist_default_0665img)
        .placeholder(R.drawable.blist_default_0665img)

    override fun convert(holder: HelperHolder<VideoDetailsItem>, position: Int, data: VideoDetailsItem) {
        val imvAbout = holder.getView<ImageView>(R.id.imv_about)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvIntro = holder.getView<TextView>(R.id.tv_intro)
        // Loading into the ImageView replaces any earlier request on that view, so a recycled row
        // does not show the previous poster.
        Glide.with(imvAbout).load(data.verticalImg).apply(options).into(imvAbout)
        tvName.text = data.videoTitle
        tvIntro.text = data.videoIntro
    }
}
