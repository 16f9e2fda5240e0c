/*
 * Feeds AdvData items to the banner's image holders. Each bind loads imgUrl with Glide and shows
 * the default order image while loading and when loading fails. The RequestOptions are built once
 * per adapter and reused for every page.
 */
package com.ixnevex.ordercenter.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.pojo.AdvData
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 订单首页顶部广告轮播
 */
class BannerAdvAdapter(list: List<AdvData>) : BannerImageAdapter<AdvData>(list) {
    private val options = RequestOptions()
        .placeholder(R.drawable.order_default_img)
        .error(R.drawable.order_default_img)

    override fun onBindView(holder: BannerImageHolder, data: AdvData, position: Int, size: Int) {
        Glide.with(holder.itemView).load(data.imgUrl).apply(options).into(holder.imageView)
    }
}
