/*
 * Shows recommended films as thumbnails with titles and opens a film's details when its item is
 * tapped. setDataList replaces the backing list and returns whether anything changed. The adapter
 * calls no notify method itself, so the caller must refresh it when that result is true. Each
 * ViewHolder loads the vertical image with Glide. It keeps the bound Films so that its click
 * listener acts on the item currently shown.
 */
package com.ixnevex.brtvlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.utils.toFilmsDetails
import com.ixnevex.fc.component.core.view.lastClickTime

class FilmsRecommendItemAdapter : RecyclerView.Adapter<FilmsRecommendItemAdapter.ViewHolder>() {

    private val mDatas = ArrayList<Films>()

    /**
     * Returns true only when the stored content was replaced. A null list clears the data only if
     * it is already empty, and an empty list is ignored. A list of the same size whose elements
     * are all present, by Films equality, counts as unchanged, so [A,B] after [B,A] returns false.
     */
    fun setDataList(list: List<Films>?): Boolean {
        if (list == null && mDatas.isNotEmpty()) return false
        if (list == null) {
            mDatas.clear()
            return true
        }
        if (list.isEmpty()) return false
        if (list.size == mDatas.size && mDatas.containsAll(list)) {
            return false
        }
        mDatas.clear()
        mDatas.addAll(list)
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.blist_item_films_recommend_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mImvThumb: ImageView = itemView.findViewById(R.id.imv_recommend)
        private val mTvTitle: TextView = itemView.findViewById(R.id.tv_name)
        private val options: RequestOptions =
            RequestOptions().error(R.drawable.blist_default_0716img)
                .placeholder(R.drawable.blist_default_0716img)

        /**
         * Assigned in bind before the holder is shown, so the click listener always opens the film
         * that is currently bound.
         */
        private lateinit var mItem: Films

        init {
            itemView.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val now = System.currentTimeMillis()
                // With an 800 ms window, a tap 500 ms after the last accepted one is dropped.
                // Views that implement Checkable skip the throttle.
                if (now - itemView.lastClickTime > 800L || itemView is Checkable) {
                    itemView.lastClickTime = now
                    itemView.context.toFilmsDetails(mItem)
                }
            }
        }

        fun bind(item: Films) {
            mItem = item
            // One options object per holder keeps the same placeholder and error drawable on every
            // rebind.
            Glide.with(itemView)
                .load(item.videoInfo?.verticalImg)
                .apply(options)
                .into(mImvThumb)
            mTvTitle.text = item.informationTitle
        }
    }
}
