/*
 * Binds VideoInfo items into the blist_item_video_about layout for a BaseEasyAdapter list, showing
 * a vertical poster, title, intro and an episode-count label.
 */
package com.ixnevex.brtvlist.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.VideoInfo
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

class FilmsLibraryListAdapter  : BaseEasyAdapter<VideoInfo>(R.layout.blist_item_video_about) {

    /**
     * Shared by every row; the same default image is the placeholder while loading and the
     * fallback on error.
     */
    private val options = RequestOptions()
        .error(R.drawable.blist_default_0665img)
        .placeholder(R.drawable.blist_default_0665img)

    override fun convert(holder: HelperHolder<VideoInfo>, position: Int, data: VideoInfo) {
        val imvAbout = holder.getView<ImageView>(R.id.imv_about)
        val tvAbout = holder.getView<TextView>(R.id.tv_name)
        val tvIntro = holder.getView<TextView>(R.id.tv_intro)
        val tvCount = holder.getView<TextView>(R.id.tv_series_count)
        // A null seriesCount counts as 0, so the label is hidden; a count of 12 shows the label as
        // "12集全".
        val count = data.seriesCount ?: 0
        if (count > 0) {
            tvCount.visibility = View.VISIBLE
            tvCount.text = String.format("%d集全", count)
        } else {
            tvCount.visibility = View.GONE
        }
        Glide.with(imvAbout)
            .load(data.verticalImg)
            .apply(options)
            .into(imvAbout)

        tvAbout.text = data.title
        tvIntro.text = data.intro
    }
}
