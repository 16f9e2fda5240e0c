/*
 * Renders one film as a thumbnail with a title and an intro, and tapping the row opens that film's
 * details through toFilmsDetails. Glide loads the video image with a shared default drawable used
 * as both placeholder and error image. The live status and tag views are filled by setFilmsIcon.
 * The click listener reads mItem, so bind must come first.
 */
package com.ixnevex.brtvlist.viewdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.databinding.BlistItemFilmsTopImgBinding
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.utils.setFilmsIcon
import com.ixnevex.brtvlist.utils.toFilmsDetails
import com.ixnevex.fc.component.core.view.lastClickTime

// 图片
class FilmsTopImgViewDelegate : ItemViewDelegate<Films, FilmsTopImgViewDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: Films) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = BlistItemFilmsTopImgBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Nested rather than inner, since nothing here reads state from the delegate.
     */
    class ViewHolder(private val binding: BlistItemFilmsTopImgBinding) : RecyclerView.ViewHolder(binding.root) {
        internal lateinit var mItem : Films

        init {
            itemView.setOnClickListener {
                val curTime = System.currentTimeMillis()
                // Taps within 800 ms of the last accepted one are dropped, unless the view is
                // Checkable.
                if(curTime - itemView.lastClickTime > 800 || it is Checkable){
                    itemView.lastClickTime = curTime
                    itemView.context.toFilmsDetails(mItem)
                }
            }
        }

        /**
         * The same drawable shows while loading and after a failed load. With a null videoImg and
         * no fallback set, Glide shows the error drawable.
         */
        private val options = RequestOptions()
            .error(R.drawable.blist_default_177img)
            .placeholder(R.drawable.blist_default_177img)

        fun bind(item: Films) {
            mItem = item
            // Loading into imvThumb replaces any earlier request on that view. This keeps a
            // recycled holder from showing the previous film's image.
            Glide.with(itemView)
                .load(item.videoInfo?.videoImg)
                .apply(options)
                .into(binding.imvThumb)
            binding.apply {
                tvTitle.text = item.informationTitle
                tvIntro.text = item.videoInfo?.intro
                setFilmsIcon(item, liveStatusView, liveTagView)
            }
        }
    }
}
