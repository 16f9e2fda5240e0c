/*
 * Binds each OrderInfoData into a grid cell: its name as the title, its like count as text, and
 * its vertical image loaded by Glide into the thumbnail.
 */
package com.ixnevex.ordercenter.ui.v2.order

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.pojo.OrderInfoData
import com.ixnevex.usercenter.utils.UITools
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

class OrderDetailsGridAdapter : BaseEasyAdapter<OrderInfoData>(R.layout.order_item_order_details_grid) {

    companion object {
        /**
         * Shared by every bind; the same default drawable shows while the image loads and when the
         * load fails.
         */
        private val sThumbOptions = RequestOptions()
            .placeholder(R.drawable.order_default_075img)
            .error(R.drawable.order_default_075img)
    }

    override fun convert(holder: HelperHolder<OrderInfoData>, position: Int, data: OrderInfoData) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvLikeNum = holder.getView<TextView>(R.id.tv_like_num)
        val imageThumb = holder.getView<ImageView>(R.id.image_thumb)

        tvTitle.text = data.name
        // A null like count is shown as if it were 0.
        tvLikeNum.text = UITools.int2String(data.likeNum ?: 0)
        Glide.with(imageThumb)
            .load(data.verticalImg)
            .apply(sThumbOptions)
            .into(imageThumb)
    }

}
