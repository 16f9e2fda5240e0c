/*
 * Shows recommended films in a RecyclerView, each with a top thumbnail, title, intro, and status
 * and tag icons set by setFilmsIcon. Tapping an item opens the film's details page through
 * toFilmsDetails. An empty list passed to setDataList is accepted and clears the items. Each
 * ViewHolder keeps the last bound Films so that its click listener, installed once in init, acts
 * on the current row.
 */
package com.ixnevex.brtvlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.databinding.BlistItemFilmsTopImgBinding
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.utils.setFilmsIcon
import com.ixnevex.brtvlist.utils.toFilmsDetails
import com.ixnevex.fc.component.core.view.lastClickTime

class FilmsRecommendAdapter : RecyclerView.Adapter<FilmsRecommendAdapter.ViewHolder>() {
    private val mDatas = arrayListOf<Films>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            BlistItemFilmsTopImgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Returns true only when the stored list was replaced, and the caller must then notify the
     * adapter. Null input returns false and keeps the current items; an empty list clears them.
     * Items are compared with Films.equals, and order is ignored.
     */
    fun setDataList(list: List<Films>?): Boolean {
        if (list == null) return false
        // Example: stored [A, B] and input [B, A] match in size and content, so nothing changes
        // and the caller can skip notifying.
        if (list.size == mDatas.size && mDatas.containsAll(list)) {
            return false
        }
        mDatas.clear()
        mDatas.addAll(list)
        return true
    }

    class ViewHolder(private val binding: BlistItemFilmsTopImgBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private lateinit var mItem: Films

        /**
         * The same default image is used while loading and when loading fails.
         */
        private val options = RequestOptions()
            .error(R.drawable.blist_default_177img)
            .placeholder(R.drawable.blist_default_177img)

        init {
            // Done once per holder rather than in bind, since the tag container is shown for every
            // row.
            binding.llTag.visibility = View.VISIBLE
            itemView.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val now = System.currentTimeMillis()
                if (now - itemView.lastClickTime > 800 || itemView is Checkable) {
                    itemView.lastClickTime = now
                    // Uses mItem from the latest bind, so a recycled holder opens the film it
                    // currently shows.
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
            binding.tvIntro.text = item.videoInfo?.intro

            setFilmsIcon(item, binding.liveStatusView, binding.liveTagView)
        }
    }
}
