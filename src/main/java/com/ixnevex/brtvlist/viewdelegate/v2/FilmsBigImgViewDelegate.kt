/*
 * Shows one big-image film card in a multitype list: the delegate unwraps FilmsBigImg and passes
 * its Films to the holder. The holder loads the cover, fills title and intro, sets the live icons
 * and keeps the Films for its click handler.
 */
package com.ixnevex.brtvlist.viewdelegate.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.databinding.BlistItemFilmsBigImgBinding
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.pojo.v2.FilmsBigImg
import com.ixnevex.brtvlist.utils.setFilmsIcon
import com.ixnevex.brtvlist.utils.toFilmsDetails
import com.ixnevex.fc.component.core.view.lastClickTime
import androidx.recyclerview.widget.RecyclerView

/**
 * Description: 大图
 *
 */
class FilmsBigImgViewDelegate : ItemViewDelegate<FilmsBigImg, FilmsBigImgViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: FilmsBigImg) {
        holder.bind(item.data)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = BlistItemFilmsBigImgBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * ViewHolder
     */
    class ViewHolder(private val binding: BlistItemFilmsBigImgBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Every bind of this holder reuses these options, and one drawable serves as both the
         * placeholder and the error image.
         */
        private val options: RequestOptions = RequestOptions()
            .error(R.drawable.blist_default_177img)
            .placeholder(R.drawable.blist_default_177img)

        /**
         * Reset on each bind and read on click, so a click opens the item now shown; a click
         * before the first bind throws.
         */
        lateinit var mItem: Films

        init {
            itemView.setOnClickListener {
                val uptime = System.currentTimeMillis()
                // Skips clicks within 800 ms of the last accepted one unless the root view is
                // Checkable: last accepted at 10,000, a click at 10,500 is dropped, one at 10,900
                // opens details and becomes the new mark.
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
            binding.tvDes.text = item.videoInfo?.intro

            setFilmsIcon(item, binding.liveStatusView, binding.liveTagView)
        }
    }
}
