/*
 * Supplies a MultiType delegate that renders a GoodsTitle row by inflating its layout. Binding
 * writes nothing from the item, so every title row looks the same.
 */
package com.ixnevex.fc.component.home.vb

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.home.databinding.HomeVdLiveGoodsTitleBinding
import com.ixnevex.fc.component.home.pojo.GoodsTitle

/**
 *
 * LiveGoodsTitleViewDelegate.kt
 *
 * 商品title View Delegate
 *
 */
class LiveGoodsTitleViewDelegate : ItemViewDelegate<GoodsTitle, LiveGoodsTitleViewDelegate.ViewHolder>() {

    class ViewHolder(binding: HomeVdLiveGoodsTitleBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Left empty because no GoodsTitle field is shown, so a recycled holder needs no reset.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: GoodsTitle) {

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        // attachToParent is false because RecyclerView attaches the item view itself.
        val binding = HomeVdLiveGoodsTitleBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }
}
