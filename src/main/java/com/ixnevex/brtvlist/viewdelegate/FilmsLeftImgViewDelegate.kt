/*
 * Shows one Films item as a row with a vertical poster loaded by Glide beside its title, keyword
 * and intro, and opens the item's details on click. The holder keeps the last bound item so its
 * single click listener, set once in init, always acts on the current binding. Rapid repeat clicks
 * are dropped by an 800 ms guard.
 */
package com.ixnevex.brtvlist.viewdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.utils.toFilmsDetails
import com.ixnevex.fc.component.core.view.lastClickTime

class FilmsLeftImgViewDelegate : ItemViewDelegate<Films, FilmsLeftImgViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: Films) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(context)
        .inflate(R.layout.blist_item_films_left_img, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mImvThumb = itemView.findViewById<ImageView>(R.id.imv_thumb)
        private val mTvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val mTvReason = itemView.findViewById<TextView>(R.id.tv_reason)
        private val mTvIntro = itemView.findViewById<TextView>(R.id.tv_intro)
        /**
         * Set by bind and read by the click listener, so a holder must be bound before it can be
         * clicked.
         */
        private lateinit var mItem: Films

        /**
         * The same drawable serves while loading and on failure, so a recycled row never briefly
         * shows the previous poster.
         */
        private val options = RequestOptions().error(R.drawable.blist_default_0716img)
            .placeholder(R.drawable.blist_default_0716img)

        init {
            itemView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Clicks within 800 ms of the last accepted one are ignored unless the view is
                // Checkable: with the last click at 10,000 ms, one at 10,500 is dropped and one at
                // 10,900 opens details.
                if (currentTimeMillis - itemView.lastClickTime >800 ||itemView is Checkable) {
                    itemView.lastClickTime = currentTimeMillis
                    itemView.context.toFilmsDetails(mItem)
                }
            }
        }

        fun bind(item: Films) {
            mItem = item
            // Loading into the same ImageView replaces any request still pending from the holder's
            // previous item.
            Glide.with(itemView).load(item.videoInfo?.verticalImg).apply(options ).into(mImvThumb)
            mTvTitle.text = item.informationTitle
            // A null videoInfo sets null text, which shows empty, so no text from a previous item
            // stays visible.
            mTvReason.text = item.videoInfo?.keyWord
            mTvIntro.text = item.videoInfo?.intro
        }
    }
}
