/*
 * Shows a film plate as a horizontal row backed by FilmsMatrixAdapter. Each holder sets up its own
 * adapter and RecyclerView once, and each bind only swaps the plate's film list in.
 */
package com.ixnevex.brtvlist.viewdelegate.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.adapter.FilmsMatrixAdapter
import com.ixnevex.brtvlist.databinding.BlistItemHorizontalListBinding
import com.ixnevex.brtvlist.pojo.FilmsPlate
import com.ixnevex.brtvlist.view.HSpace
import me.bravanex.android.devkit.utils.SizeUtils

/**
 * 横版原图
 */
class FilmsMatrixViewDelegate : ItemViewDelegate<FilmsPlate, FilmsMatrixViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: FilmsPlate) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = BlistItemHorizontalListBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * ViewHolder
     */
    class ViewHolder(binding: BlistItemHorizontalListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * One adapter per row holder, kept across binds for different plates.
         */
        private val mAdapter = FilmsMatrixAdapter()

        /**
         * Runs once per holder, so the 30 dp gap decoration is never added twice when the holder
         * is recycled for another plate.
         */
        init {
            binding.rv.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            binding.rv.addItemDecoration(HSpace(SizeUtils.dp2px(itemView.context, 30f)))
            binding.rv.adapter = mAdapter
        }

        fun bind(item: FilmsPlate) {
            // A full refresh happens only if setDataList returns true; otherwise no notify call is
            // made.
            if (mAdapter.setDataList(item.filmsList)) {
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
