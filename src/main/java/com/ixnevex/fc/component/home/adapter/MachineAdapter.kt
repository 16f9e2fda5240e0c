/*
 * Binds LiveStream items into thumbnail cards through BaseEasyAdapter's convert callback. On each
 * bind it works out the thumbnail size from the window width, then loads the cover with Glide and
 * sets the name.
 */
package com.ixnevex.fc.component.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixnevex.fc.component.home.CommonUtils
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.LiveStream
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

class MachineAdapter : BaseEasyAdapter<LiveStream>(R.layout.home_item_machine) {

    override fun convert(holder: HelperHolder<LiveStream>, position: Int, item: LiveStream) {
        val width = CommonUtils.getWindowWidth(holder.itemView.context)
        val imvThumb = holder.getView<ImageView>(R.id.imv_thumb)
        val params = imvThumb.layoutParams
        // 40dp is taken off the window width and the rest holds 2.5 thumbnails, at a 1.77
        // width-to-height ratio; for example, with a 1080px window and 40dp equal to 120px, the
        // width is (1080-120)/2.5 = 384px and the height is 384/1.77, which truncates to 216px.
        params.width = ((width - CommonUtils.dip2px(holder.itemView.context, 40f)) / 2.5).toInt()
        params.height = (params.width / 1.77).toInt()
        imvThumb.layoutParams = params
        val tvName = holder.getView<TextView>(R.id.tv_name)
        Glide.with(holder.itemView).load(item.imgCover).into(imvThumb)
        tvName.text = item.name
    }
}
