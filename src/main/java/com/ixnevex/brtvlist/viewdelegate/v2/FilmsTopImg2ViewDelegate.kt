/*
 * Binds a Films item into one RecyclerView row of a multitype adapter. The delegate inflates the
 * binding and passes the star callback to each holder. Each bind stores the item and fills in the
 * image, texts, star icon and badges. Click listeners are set once per holder and read the most
 * recently bound item, so they stay correct when rows are recycled.
 */
package com.ixnevex.brtvlist.viewdelegate.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.databinding.BlistItemFilmsTopImg2Binding
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.utils.setFilmsIcon
import com.ixnevex.brtvlist.utils.toFilmsDetails
import com.ixnevex.fc.component.core.view.lastClickTime
import androidx.recyclerview.widget.RecyclerView

/**
 * Every holder this delegate creates shares the same starBlock, which receives whatever item the
 * tapped row last bound.
 */
class FilmsTopImg2ViewDelegate(private val starBlock: (Films) -> Unit) : ItemViewDelegate<Films, FilmsTopImg2ViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: Films) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(BlistItemFilmsTopImg2Binding.inflate(LayoutInflater.from(context), parent, false), starBlock)
    }

    class ViewHolder(private val binding: BlistItemFilmsTopImg2Binding, starBlock: (Films) -> Unit) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned in bind; a click before the first bind would throw, because the lateinit
         * property is still unassigned.
         */
        lateinit var mItem: Films

        private val options = RequestOptions()
                .error(R.drawable.blist_default_0716img)
                .placeholder(R.drawable.blist_default_0716img)

        init {
            // 防止重复点击：间隔内的再次点击被忽略（Checkable 视图除外）
            itemView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Row clicks are limited to one per 800 ms: a click at 1000 ms followed by one at
                // 1500 ms is dropped, since 500 is not above 800, and the stored time stays at
                // 1000.
                if (currentTimeMillis - itemView.lastClickTime > 800 || itemView is Checkable) {
                    itemView.lastClickTime = currentTimeMillis
                    itemView.context.toFilmsDetails(mItem)
                }
            }

            binding.imvStar.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // The star keeps its own stored time and a wider 2000 ms window, so star taps and
                // row taps do not block each other.
                if (currentTimeMillis - binding.imvStar.lastClickTime > 2000 || binding.imvStar is Checkable) {
                    binding.imvStar.lastClickTime = currentTimeMillis
                    starBlock.invoke(mItem)
                }
            }
        }

        fun bind(item: Films) {
            mItem = item
            Glide.with(itemView)
                    .load(item.videoInfo?.verticalImg)
                    .apply(options)
                    .into(binding.imvThumb)
            binding.tvTitle.text = item.videoInfo?.title
            binding.tvIntro.text = item.videoInfo?.intro
            // Only an isStar of exactly 1 shows blist_ic_star; 0, any other value or a null
            // videoInfo shows blist_ic_star_u.
            if (item.videoInfo?.isStar == 1) {
                binding.imvStar.setImageResource(R.mipmap.blist_ic_star)
            } else {
                binding.imvStar.setImageResource(R.mipmap.blist_ic_star_u)
            }
            if ("fslive" == item.moduleName) {
                binding.imvStar.visibility = View.INVISIBLE
            } else {
                // Visibility is set again on every bind because a recycled holder may still be
                // INVISIBLE from an earlier fslive item.
                binding.imvStar.visibility = View.VISIBLE
            }
            setFilmsIcon(item, binding.liveStatusView, binding.liveTagView)
        }
    }

}
