/*
 * Shows VideoItems as banner cards in a RecyclerView, each with a square-transformed image, a
 * name, an "n/total" counter and a tag that LiveUtil sets. setData copies the list into mDatas and
 * writes each item's index into its position field. The holder then reads that position for the
 * counter and for the click callback. A tap on the image reports that stored position, not the
 * adapter position, to the OnItemClickListener.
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
import com.ixnevex.brtvlist.callback.OnItemClickListener
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.utils.LiveUtil
import com.ixnevex.brtvlist.utils.SquareTransformation

class BannerAdapter(
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<BannerAdapter.ViewHolder>() {

    /**
     * Backing list read by onBindViewHolder and getItemCount; setData fills it and numbers each
     * item.
     */
    val mDatas = ArrayList<VideoItems>()

    class ViewHolder(
        itemView: View,
        onItemClickListener: OnItemClickListener
    ) : RecyclerView.ViewHolder(itemView) {

        // Set by bind, and read by the click listener, so a click before the first bind would
        // throw because the lateinit value is not yet set.
        private lateinit var items: VideoItems

        private val options = RequestOptions().error(R.drawable.blist_default_1img)
            .placeholder(R.drawable.blist_default_1img)
            .transform(SquareTransformation())
        private val imv: ImageView = itemView.findViewById(R.id.imv)
        private val title: TextView = itemView.findViewById(R.id.tv_title)
        private val tvNo: TextView = itemView.findViewById(R.id.tv_no)
        private val tvTag: TextView = itemView.findViewById(R.id.tv_icon_tag)

        init {
            imv.setOnClickListener {
                onItemClickListener.onItemClick(items.position)
            }
        }

        fun bind(item: VideoItems, total: Int) {
            items = item
            Glide.with(itemView)
                .load(item.img)
                .apply(options)
                .into(imv)
            title.text = item.name
            // Shows a 1-based index over the list size, e.g. position 2 in a list of 5 items gives
            // "3/5".
            tvNo.text = String.format("%d/%d", item.position + 1, total)
            LiveUtil.set8K4KTag(tvTag, items)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(
            R.layout.blist_item_stack_item_8k, parent, false
        )
        return ViewHolder(root, onItemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mDatas[position]
        holder.bind(data, mDatas.size)
    }

    override fun getItemCount() = mDatas.size

    fun setData(list: List<VideoItems>): Boolean {
        // Treats the list as unchanged and returns false when the sizes match and every new item
        // is already present, using VideoItems equality; with duplicates, [a, a, b] against [a, b,
        // b] also counts as unchanged.
        if (mDatas.size == list.size && mDatas.containsAll(list)) {
            return false
        }
        mDatas.clear()
        // Numbering mutates the caller's objects, since the same item instances are stored; the
        // method returns true but sends no notify, so the caller must refresh the view.
        list.forEachIndexed { index, item ->
            item.position = index
            mDatas.add(item)
        }
        return true
    }

}
