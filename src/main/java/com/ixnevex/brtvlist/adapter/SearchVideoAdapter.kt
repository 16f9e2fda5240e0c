/*
 * Shows video search results as a thumbnail and a title, and reports taps back through the
 * constructor's callback. Callers fill mDatas directly and must notify the adapter themselves.
 * onBindViewHolder stores the bound item on the holder. The click listener is attached once when
 * the holder is created and hands over whichever item the holder shows at that moment.
 */
package com.ixnevex.brtvlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.utils.RoundedCornersTransform
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.brtvlist.view.RatioImageView

/**
 * The callback receives the holder's adapter position at click time, together with the item last
 * bound to that holder.
 */
class SearchVideoAdapter(private val callback: (position: Int, items: VideoItems) -> Unit) :
    RecyclerView.Adapter<SearchVideoAdapter.SearchVideoViewHolder>() {

    val mDatas = arrayListOf<VideoItems>()

    inner class SearchVideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageThumb: RatioImageView = view.findViewById(R.id.image_thumb)
        var tvTitle: TextView = view.findViewById(R.id.tv_title)
        // Reassigned on every bind, so a recycled holder's click reports the item it now shows,
        // not the one it first held.
        lateinit var items: VideoItems

        init {
            itemView.setOnClickListener {
                callback(adapterPosition, items)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchVideoViewHolder {
        return SearchVideoViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.blist_item_play_search_video, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SearchVideoViewHolder, position: Int) {
        holder.items = mDatas[position]
        // Transformations run in the listed order: center-crop to the view's size, then round only
        // the top corners by 4dp converted to pixels.
        Glide.with(holder.itemView).load(mDatas[position].img).apply(
            RequestOptions().transform(
                MultiTransformation(
                    CenterCrop(), RoundedCornersTransform(
                        holder.itemView.context,
                        UITools.dip2px(holder.itemView.context, 4f),
                        RoundedCornersTransform.CornerType.TOP
                    )
                )
            )
        ).into(holder.imageThumb)

        // Title is set on every bind, so a recycled row never keeps the previous item's text.
        holder.tvTitle.text = mDatas[position].name
    }

    override fun getItemCount(): Int = mDatas.size
}
