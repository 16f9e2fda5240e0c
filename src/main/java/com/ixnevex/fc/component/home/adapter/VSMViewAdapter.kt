/*
 * Binds each string item through Glide into the imv_thumb view, using the row layout given to the
 * constructor; the tv_name label is always cleared and never filled.
 */
package com.ixnevex.fc.component.home.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ixnevex.fc.component.home.R

import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

/**
 * 缩略图adapter
 */
class VSMViewAdapter(layoutResId: Int) :
    BaseEasyAdapter<String>(layoutResId) {
    override fun convert(holder: HelperHolder<String>, position: Int, item: String) {
        val imageView = holder.getView<ImageView>(R.id.imv_thumb)
        val textView = holder.getView<TextView>(R.id.tv_name)

        Glide.with(holder.itemView).load(item).into(imageView)

        textView.text = null
    }
}
