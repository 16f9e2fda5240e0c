/*
 * Shows Films entries as circle-cropped icons with a title, and opens FilmsLibraryActivity for the
 * tapped entry's plate id together with the outPlateId and libraryName given to the adapter.
 * setDataList decides whether the data changed and returns true only then. It sends no notify, so
 * the caller must refresh the view. The holder is an inner class, which lets its click handler
 * read outPlateId and libraryName.
 */
package com.ixnevex.brtvlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.ui.FilmsLibraryActivity
import com.ixnevex.fc.component.core.view.singleClick

class FilmsClassItemAdapter(
    private val outPlateId: Long,
    private val libraryName: String
) : RecyclerView.Adapter<FilmsClassItemAdapter.ViewHolder>() {

    private val mDatas = mutableListOf<Films>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.blist_item_films_class_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDatas[position]
        holder.bind(bean)
    }

    override fun getItemCount() = mDatas.size

    /**
     * With null and existing data, it keeps the data and returns false, while null with no data
     * returns true. An empty list always returns false, so it never empties the adapter. A
     * non-empty list replaces the data unless it has the same size and all its items are already
     * present.
     */
    fun setDataList(list: List<Films>?): Boolean {
        if (list == null && mDatas.isNotEmpty()) {
            return false
        }
        if (list == null) {
            mDatas.clear()
            return true
        }
        if (list.isNotEmpty() && (list.size != mDatas.size || !mDatas.containsAll(list))) {
            mDatas.clear()
            mDatas.addAll(list)
            return true
        }
        return false
    }

    inner class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set in bind; the click handler passes its serviceInfo plateId on even when it is null.
         */
        internal lateinit var mItem: Films

        private val mTvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val mImv = itemView.findViewById<ImageView>(R.id.imv_clazz)
        private val options = RequestOptions()
            .error(R.mipmap.blist_ic_default)
            .placeholder(R.mipmap.blist_ic_default)
            .transform(CircleCrop())

        init {
            itemView.singleClick {
                FilmsLibraryActivity.start(
                    it.context,
                    mItem.serviceInfo?.plateId,
                    outPlateId,
                    libraryName
                )
            }
        }

        fun bind(item: Films) {
            mItem = item
            mTvTitle.text = item.informationTitle
            Glide.with(mImv)
                .load(item.videoInfo?.videoImg)
                .apply(options)
                .into(mImv)
        }

    }

}
