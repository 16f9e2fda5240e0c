/*
 * Shows films as cards with a square-cropped image, a title, an "n/total" counter and live status
 * icons, and opens film details when the image is tapped. setData stamps each Films with its index
 * before storing it. bind later reads that index together with the list size to build the counter,
 * so the stored positions must match the list order.
 */
package com.ixnevex.brtvlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.databinding.BlistItemStackItemBinding
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.utils.SquareTransformation
import com.ixnevex.brtvlist.utils.setFilmsIcon
import com.ixnevex.brtvlist.utils.toFilmsDetails
import com.ixnevex.fc.component.core.view.lastClickTime

class FilmsStackAdapter : RecyclerView.Adapter<FilmsStackAdapter.ViewHolder>() {

    private val mDatas = ArrayList<Films>()

    /**
     * Returns the backing list itself. Changes made through it skip setData, so positions are not
     * re-stamped and the adapter is not notified.
     */
    fun getMDatas(): ArrayList<Films> {
        return mDatas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = BlistItemStackItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mDatas[position], mDatas.size)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Null input is ignored. A list equal in size whose items are all contained, by Films
     * equality, returns false and leaves positions untouched. Otherwise each film's position is
     * overwritten with its index in the new list, which changes the caller's objects too.
     */
    fun setData(list: List<Films>?): Boolean {
        list ?: return false
        if (mDatas.size == list.size && mDatas.containsAll(list)) {
            return false
        }
        mDatas.clear()
        for (index in list.indices) {
            val films = list[index]
            films.position = index
            mDatas.add(films)
        }
        return true
    }

    class ViewHolder(private val binding: BlistItemStackItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Every image loaded through these options, including the placeholder, passes through
         * SquareTransformation.
         */
        private val options: RequestOptions =
            RequestOptions().error(R.drawable.blist_default_1img)
                .placeholder(R.drawable.blist_default_1img)
                .transform(SquareTransformation())

        private lateinit var mItem: Films

        init {
            // Only the image reacts to clicks, not the whole card.
            binding.imv.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val now = System.currentTimeMillis()
                // Same 800 ms throttle, but here the clicked image view, passed in as it, is the
                // one checked for Checkable.
                if (now - binding.imv.lastClickTime > 800L || it is Checkable) {
                    binding.imv.lastClickTime = now
                    binding.imv.context.toFilmsDetails(mItem)
                }
            }
        }

        fun bind(item: Films, total: Int) {
            mItem = item
            Glide.with(itemView)
                .load(item.videoInfo?.videoImg)
                .apply(options)
                .into(binding.imv)

            binding.tvTitle.text = item.videoInfo?.title
            // position is zero-based, so the third of five films shows "3/5".
            binding.tvNo.text = String.format("%d/%d", item.position + 1, total)
            setFilmsIcon(item, binding.liveStatusView, binding.liveTagView)
        }

    }
}
