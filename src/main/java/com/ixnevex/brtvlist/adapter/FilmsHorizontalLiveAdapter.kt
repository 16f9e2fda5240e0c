/*
 * Shows films in a horizontal RecyclerView row with a thumbnail, title, intro and live-status
 * icon, and starts live playback through LiveUtil on tap. When setDataList returns true the caller
 * must notify the adapter. Each bind stores the Films for the click listener, which is installed
 * once in init. Items whose moduleName is "fslive" take their playback data and status from
 * liveInfo; all others take them from the item itself and its videoInfo.
 */
package com.ixnevex.brtvlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.databinding.BlistItemHorizontalListFilmsItemBinding
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.utils.LiveUtil
import com.ixnevex.fc.component.core.view.lastClickTime

class FilmsHorizontalLiveAdapter: RecyclerView.Adapter<FilmsHorizontalLiveAdapter.ViewHolder>() {
    private val mDatas = arrayListOf<Films>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilmsHorizontalLiveAdapter.ViewHolder {
        val binding =
            BlistItemHorizontalListFilmsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilmsHorizontalLiveAdapter.ViewHolder, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Returns true only when the stored items were replaced. Null or empty input returns false and
     * keeps the current items. So does input of the same size whose items are all already stored,
     * such as [B, A] against stored [A, B].
     */
    fun setDataList(list: List<Films>?): Boolean {
        if (list == null) return false
        if (list.isEmpty()) return false
        if (list.size == mDatas.size && mDatas.containsAll(list)) {
            return false
        }
        mDatas.clear()
        mDatas.addAll(list)
        return true
    }

    class ViewHolder(private val binding: BlistItemHorizontalListFilmsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Set in bind and read by the click listener, so bind must run before any click.
         */
        private lateinit var mItem: Films

        private val options = RequestOptions()
            .error(R.drawable.blist_default_177img)
            .placeholder(R.drawable.blist_default_177img)

        init {
            val context = itemView.context
            itemView.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val now = System.currentTimeMillis()
                // Example: with the last accepted click at 1000 ms, a tap at 1500 ms gives 500,
                // which is not above 800, so it is ignored; a tap at 1900 ms gives 900 and goes
                // through. Checkable views skip this test.
                if (now - itemView.lastClickTime > 800 || itemView is Checkable) {
                    itemView.lastClickTime = now
                    if (mItem.moduleName == "fslive") {
                        // A null liveInfo makes the tap do nothing.
                        mItem.liveInfo?.let {
                            LiveUtil.start(
                                context,
                                it.id,
                                it.authConfig,
                                it.liveUrl,
                                it.showType
                            )
                        }
                    } else {
                        LiveUtil.start(
                            context,
                            mItem.videoInfo?.videoId,
                            mItem.authConfig,
                            mItem.liveUrl,
                            mItem.showType
                        )
                    }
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

            val status = if (item.moduleName == "fslive") item.liveInfo?.status else item.status
            LiveUtil.setStatusIcon(binding.liveStatusView, status)
        }
    }
}
