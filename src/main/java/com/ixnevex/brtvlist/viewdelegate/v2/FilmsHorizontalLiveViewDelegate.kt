/*
 * Shows a film plate as a horizontally scrolling row. Each holder owns one
 * FilmsHorizontalLiveAdapter, wired to its RecyclerView once in init, and each bind swaps the
 * plate's film list into it.
 */
package com.ixnevex.brtvlist.viewdelegate.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.adapter.FilmsHorizontalLiveAdapter
import com.ixnevex.brtvlist.databinding.BlistItemFilmsHorizontalListBinding
import com.ixnevex.brtvlist.pojo.FilmsPlate
import com.ixnevex.brtvlist.view.HSpace
import me.bravanex.android.devkit.utils.SizeUtils

class FilmsHorizontalLiveViewDelegate :
        ItemViewDelegate<FilmsPlate, FilmsHorizontalLiveViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: FilmsPlate) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        ViewHolder(BlistItemFilmsHorizontalListBinding.inflate(LayoutInflater.from(context), parent, false))

    class ViewHolder(binding: BlistItemFilmsHorizontalListBinding) : RecyclerView.ViewHolder(binding.root) {

        private val mAdapter = FilmsHorizontalLiveAdapter()

        // Layout manager, 4 dp spacing and adapter are set only here, since adding the decoration
        // in bind would stack one more gap each time the holder is recycled.
        init {
            binding.rv.setLayoutManager(LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false))
            binding.rv.addItemDecoration(HSpace(SizeUtils.dp2px(itemView.context, 4f)))
            binding.rv.adapter = mAdapter
        }

        fun bind(item: FilmsPlate) {
            // The row is redrawn only when setDataList returns true.
            if (mAdapter.setDataList(item.filmsList)) {
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
