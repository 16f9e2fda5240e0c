/*
 * Renders one FilmsPlate as a nested, horizontally paged grid of its films for a multitype
 * adapter. The layout resource and the rows and columns of each page come from the constructor;
 * the 1 × 4 and 2 × 4 subclasses fix them. Each holder sets up its inner RecyclerView once and
 * then only swaps data on bind. outPlateId and libraryName go to every nested
 * FilmsClassItemAdapter.
 */
package com.ixnevex.brtvlist.viewdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.gcssloop.widget.PagerGridLayoutManager
import com.gcssloop.widget.PagerGridSnapHelper
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.adapter.FilmsClassItemAdapter
import com.ixnevex.brtvlist.pojo.FilmsPlate

/**
 * @Description:     多栏目
 */
open class BaseFilmsClassViewDelegate(
    private val layoutResId: Int,
    private val row: Int,
    private val columns: Int,
    val outPlateId: Long,
    val libraryName:String
) :
    ItemViewDelegate<FilmsPlate, BaseFilmsClassViewDelegate.ViewHolder>() {


    override fun onBindViewHolder(
        holder: ViewHolder,
        item: FilmsPlate
    ) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(layoutResId, parent,  false)
        return ViewHolder(itemView, row, columns)
    }


    /**
     * Inner class so the lazy adapter can read outPlateId and libraryName; the inflated layout
     * must contain R.id.recycler_view.
     */
    inner class ViewHolder(itemView: View, row: Int, columns: Int) :
        RecyclerView.ViewHolder(itemView) {
        private val mRv = itemView.findViewById<RecyclerView>(R.id.recycler_view)


        private val mAdapter: FilmsClassItemAdapter by lazy {
            FilmsClassItemAdapter(
                outPlateId,libraryName
            )
        }

        /**
         * Runs once per holder; PagerGridSnapHelper makes scrolling settle on whole pages of row ×
         * columns items.
         */
        init {
            mRv.layoutManager = PagerGridLayoutManager(row,columns,PagerGridLayoutManager.HORIZONTAL)
            PagerGridSnapHelper().attachToRecyclerView(mRv)
            mRv.adapter = mAdapter
        }

        fun bind(item: FilmsPlate) {
            val filmsList = item.filmsList

            // A full refresh happens only when setDataList reports true; otherwise the inner list
            // is left as it is.
            if (mAdapter.setDataList(filmsList)) {
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
