/*
 * Lists VmsData search results as a thumbnail and a title, and opens the detail screen for the
 * tapped entry. Each holder builds its Glide options once and keeps its current item in mItem,
 * which bind replaces on every rebind. The click listener reads mItem and drops taps that arrive
 * within 800 ms of the last accepted tap on the same view. It starts FilmsDetailActivity only when
 * the item has a videoId. Callers fill mDatas and must notify the adapter of changes.
 */
package com.ixnevex.brtvlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.databinding.BlistItemPlaySearchVideoBinding
import com.ixnevex.brtvlist.pojo.VmsData
import com.ixnevex.brtvlist.ui.play.FilmsDetailActivity
import com.ixnevex.brtvlist.utils.RoundedCornersTransform
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.fc.component.core.view.lastClickTime

class SearchVmsAdapter : RecyclerView.Adapter<SearchVmsAdapter.ViewHolder>() {

    val mDatas = arrayListOf<VmsData>()

    class ViewHolder(private val binding: BlistItemPlaySearchVideoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Built once per holder and reused on every bind: center-crop, then round the top corners
        // by 4dp in pixels.
        private val options = RequestOptions().transform(
            MultiTransformation(
                CenterCrop(), RoundedCornersTransform(
                    itemView.context,
                    UITools.dip2px(itemView.context, 4f),
                    RoundedCornersTransform.CornerType.TOP
                )
            )
        )

        lateinit var mItem: VmsData

        init {
            itemView.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val now = System.currentTimeMillis()
                // Checkable views skip the time check. For example, if the last accepted tap was
                // at 1000 ms, a tap at 1500 is dropped and one at 1900 passes.
                if (now - itemView.lastClickTime > 800 || itemView is Checkable) {
                    // Only accepted taps move the timestamp, so a burst of quick taps is measured
                    // from the first accepted one.
                    itemView.lastClickTime = now
                    // An item without a videoId does nothing when tapped, yet the tap still
                    // updated lastClickTime above.
                    mItem.videoId?.apply {
                        FilmsDetailActivity.start(itemView.context, this, mItem.moduleName)
                    }

                }
            }
        }

        fun bind(item: VmsData) {
            mItem = item
            Glide.with(itemView).load(mItem.img).apply(options).into(binding.imageThumb)
            binding.tvTitle.text = mItem.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            BlistItemPlaySearchVideoBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int = mDatas.size
}
