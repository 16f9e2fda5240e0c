/*
 * Shows one film as a left-image, right-text card in a multitype list, bound directly to a Films
 * item. The holder loads the cover with Glide, fills title, class name and intro, and sets the
 * live icons. It keeps the bound Films so its throttled click handler opens the details of the
 * item now on screen.
 */
package com.ixnevex.brtvlist.viewdelegate.v2

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.databinding.BlistItemFilmsLeftImg2Binding
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.utils.setFilmsIcon
import com.ixnevex.brtvlist.utils.toFilmsDetails
import com.ixnevex.fc.component.core.view.lastClickTime
import androidx.recyclerview.widget.RecyclerView

/**
 * Description: 左图右文
 *
 */
class FilmsLeftImg2ViewDelegate : ItemViewDelegate<Films, FilmsLeftImg2ViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: Films) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = BlistItemFilmsLeftImg2Binding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * ViewHolder
     */
    class ViewHolder(private val binding: BlistItemFilmsLeftImg2Binding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Created once per holder and applied on each bind, with one drawable as both placeholder
         * and error image.
         */
        private val options: RequestOptions = RequestOptions()
            .error(R.drawable.blist_default_177img)
            .placeholder(R.drawable.blist_default_177img)

        lateinit var mItem: Films

        init {
            itemView.setOnClickListener {
                val uptime = System.currentTimeMillis()
                // Same 800 ms guard: a click at 5,000 is accepted and one at 5,600 is dropped,
                // since 600 is not above 800, so details open once; a Checkable root skips the
                // guard.
                if (uptime - itemView.lastClickTime > 800 || itemView is Checkable) {
                    itemView.lastClickTime = uptime
                    itemView.context.toFilmsDetails(mItem)
                }
            }
        }

        fun bind(item: Films) {
            mItem = item
            Glide.with(itemView)
                .load(item.videoInfo?.videoImg)
                .apply(options)
                .into(binding.imvThumb)
            binding.tvTitle.text = item.videoInfo?.title
            binding.tvClassName.text = item.videoInfo?.className

            // INVISIBLE rather than GONE keeps the label's space when the class name is null or
            // empty, so neighbouring views do not shift between rows.
            if (TextUtils.isEmpty(item.videoInfo?.className)) {
                binding.tvClassName.visibility = View.INVISIBLE
            } else {
                binding.tvClassName.visibility = View.VISIBLE
            }

            binding.tvIntro.text = item.videoInfo?.intro

            setFilmsIcon(item, binding.liveStatusView, binding.liveTagView)
        }
    }
}
