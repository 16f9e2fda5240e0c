/*
 * Binds VideoItems search results to rows that show a thumbnail, title, author name and round
 * logo, a time text, like and view counts, and a like icon. Callers fill the public mDatas list
 * and notify the adapter. Each holder keeps the item it was last bound to, and a tap on the row
 * opens that item through the home module service. A tap on the like count reports the bound
 * position to the OnItemListener, and the caller handles the like.
 */
package com.ixnevex.brtvlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.callback.OnItemListener
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.brtvlist.view.RatioImageView
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.core.glide.transformation.CropCircleTransformation

class SearchLiveAdapter: RecyclerView.Adapter<SearchLiveAdapter.SearchLiveViewHolder>()  {
    val mDatas = arrayListOf<VideoItems>()
    private var onItemListener: OnItemListener? = null
    /**
     * Author logos are cropped to a circle.
     */
    private val options = RequestOptions().transform(CropCircleTransformation())
    /**
     * Thumbnails show the same default image while loading and when loading fails.
     */
    private val options2 = RequestOptions().error(R.drawable.blist_default_177img).placeholder(R.drawable.blist_default_177img)

    fun setOnItemListener(onItemListener: OnItemListener?) {
        this.onItemListener = onItemListener
    }

    inner class SearchLiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageThumb: RatioImageView = view.findViewById(R.id.image_thumb)!!
        var imageIcon8k: TextView = view.findViewById(R.id.image_icon_8k)!!
        var tvTitle: TextView = view.findViewById(R.id.tv_title)!!
        var tvAgency: TextView = view.findViewById(R.id.tv_agency)!!
        var point: TextView = view.findViewById(R.id.point)!!
        var tvCreatTime: TextView = view.findViewById(R.id.tv_creat_time)!!
        var tvLikeNum: TextView = view.findViewById(R.id.tv_like_num)!!
        var tvScanNum: TextView = view.findViewById(R.id.tv_scan_num)!!
        var imageAgency: ImageView = view.findViewById(R.id.image_agency)!!
        var tvDuration: TextView = view.findViewById(R.id.tv_duration)!!
        /**
         * This is assigned on every bind, and the row click reads it at click time, so a recycled
         * holder opens the item it currently shows.
         */
        lateinit var items: VideoItems

        init {
            itemView.setOnClickListener {
                // If the home service is null, the tap does nothing.
                ServiceUtil.getModuleHomeService()?.toDetail(it.context,items)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchLiveViewHolder {
        return SearchLiveViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.blist_item_search_list,
                parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: SearchLiveViewHolder, position: Int) {
        // Both views are hidden on each bind and are never shown by this adapter, so no recycled
        // row keeps them visible.
        holder.imageIcon8k.visibility = View.GONE
        holder.tvDuration.visibility = View.GONE
        val items = mDatas[position]
        holder.items = items
        // Loading into a view that Glide already holds replaces the earlier request, so a recycled
        // row does not show an image from an old item.
        Glide.with(holder.itemView).load(items.img).apply(options2).into(holder.imageThumb)
        holder.tvTitle.text = items.name
        holder.tvAgency.text = items.userName
        Glide.with(holder.itemView).load(items.userLogo).apply(options).into(holder.imageAgency)
        holder.tvCreatTime.text = items.format_state_time
        // A null likeNum is shown as 0, while scanNum is passed as it is.
        holder.tvLikeNum.text = UITools.int2String(items.likeNum?:0)
        holder.tvScanNum.text = UITools.int2String(items.scanNum)
        // A liked value of null shows the selected icon, and so does 1. Only exactly 0 shows the
        // default icon.
        val drawable = if (items.liked == null || items.liked != 0) {
            holder.itemView.context.resources.getDrawable(R.mipmap.blist_praise_select)
        }
        else {
            holder.itemView.context.resources.getDrawable(R.mipmap.blist_praise_default)
        }
        // The chosen icon is placed to the left of the like count at its own size, replacing any
        // icon from an earlier bind.
        holder.tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
        holder.tvLikeNum.setOnClickListener {
            // The listener gets the position captured at bind time.
            onItemListener?.onItemAddLike(position)
        }
    }
}
