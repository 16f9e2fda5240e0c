/*
 * Renders a goods row in a MultiType list with a rounded thumbnail, name, point price and
 * remaining count, and reports taps on the get-now button to onClick. The delegate passes the
 * callback to each ViewHolder it creates. The holder sets its listener once in init and reads the
 * item stored by the latest bind, so a tap always refers to the goods the row currently shows.
 */
package com.ixnevex.fc.component.home.vb

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.databinding.HomeVdLiveGoodsBinding
import com.ixnevex.fc.component.home.pojo.Goods

/**
 *
 * LiveGoodsViewDelegate.kt
 *
 * 观看直播商品 View Delegate
 *
 */
class LiveGoodsViewDelegate(private val onClick: (Goods) -> Unit) : ItemViewDelegate<Goods, LiveGoodsViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: Goods) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = HomeVdLiveGoodsBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding, onClick)
    }

    class ViewHolder(private val binding: HomeVdLiveGoodsBinding, onClick: (Goods) -> Unit) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.tvGetNow.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // For example, if the last accepted click was at 1000, a click at 1500 is dropped
                // (500 ≤ 800) and one at 1900 passes. A Checkable view skips this check, and the
                // timestamp changes only when a click passes.
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    onClick(item)
                }
            }
        }

        /**
         * Assigned by bind. Because it is lateinit, reading it before the first bind throws.
         */
        lateinit var item: Goods

        fun bind(item: Goods) {
            this.item = item
            Glide.with(itemView).load(item.thumb).apply(options).into(binding.imvThumb)
            binding.tvTitle.text = item.name
            // A null point or count shows as 0. For example, a null point gives "0积分" and a count
            // of 3 gives "仅剩3份".
            binding.tvPoint.text = String.format("%d积分", item.point ?: 0)
            binding.tvCount.text = String.format("仅剩%d份", item.count ?: 0)
        }
    }

    companion object {
        /**
         * All rows share these options: corners rounded with a 16-pixel radius, and the same
         * drawable shown while loading and on failure.
         */
        private val options = RequestOptions().transform(RoundedCorners(16))
            .placeholder(R.drawable.home_default_071img)
            .error(R.drawable.home_default_071img)
    }
}
