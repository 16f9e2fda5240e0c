/*
 * Shows a BannerList row as a swipeable card stack with a blurred backdrop image above it. Each
 * holder builds its BannerAdapter and blur options once. Its init links the stack view to that
 * adapter and to a swipe listener. bind passes each new list to the adapter. After a refresh and
 * after every swipe, the first item of the adapter's data supplies the blurred top image.
 */
package com.ixnevex.brtvlist.viewdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.adapter.BannerAdapter
import com.ixnevex.brtvlist.callback.OnItemClickListener
import com.ixnevex.brtvlist.pojo.BannerList
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.utils.BlurTransformation
import com.ixnevex.brtvlist.view.stack.OnSwipeListener
import com.ixnevex.brtvlist.view.stack.SquareBannerStackView

/**
 * classDescription： 8K Banner
 */
class Item8KBannerViewDelegate(private val onItemClickListener: OnItemClickListener) :
    ItemViewDelegate<BannerList, Item8KBannerViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: BannerList) {
        holder.bind(item)
    }

    /**
     * Inflates without attaching to parent, because RecyclerView attaches the view itself. Every
     * holder gets the same click listener instance that was passed to the delegate.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(context)!!
        return ViewHolder(inflater.inflate(R.layout.blist_layout_8k_banner, parent, false), onItemClickListener)
    }

    class ViewHolder(itemView: View, onItemClickListener: OnItemClickListener) :
            RecyclerView.ViewHolder(itemView) {

        private val squareStackView: SquareBannerStackView = itemView.findViewById(R.id.stv)
        private val topImv: ImageView = itemView.findViewById(R.id.top_imv)
        private val mAdapter: BannerAdapter = BannerAdapter(onItemClickListener)
        /**
         * Built once per holder, so every backdrop load reuses the same blur transformation.
         */
        private var mOptions: RequestOptions = RequestOptions()
            .transform(BlurTransformation(itemView.context))

        init {
            squareStackView.setAdapter(mAdapter)
            squareStackView.bind(mAdapter.mDatas, object : OnSwipeListener<VideoItems> {
                override fun onSwipedClear() {
                }

                override fun onSwiping(viewHolder: RecyclerView.ViewHolder, ratio: Float, direction: Int) {}
                // A swipe changes the front card, so the backdrop is reloaded from the new first
                // item. Nothing is loaded once the data is empty.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, t: VideoItems, direction: Int) {
                    if (mAdapter.mDatas.isNotEmpty()) {
                        updateData()
                    }
                }
            })
            squareStackView.duration = 4000
        }

        fun bind(item: BannerList) {
            // When setData returns false, the adapter is not notified, the backdrop is not
            // reloaded and auto() is not called again.
            if (mAdapter.setData(item.list)) {
                mAdapter.notifyDataSetChanged()
                updateData()
                squareStackView.auto()
            }
        }

        /** 用首项图片更新顶部模糊底图 */
        private fun updateData() {
            if (mAdapter.mDatas.isNotEmpty()) {
                val items = mAdapter.mDatas[0]
                Glide.with(itemView).load(items.img).apply(mOptions).into(topImv)
            }
        }
    }
}
