package com.ixnevex.usercenter.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.bravanex.android.devkit.utils.SizeUtils

/**
 * Even 1dp gaps between the cells of a grid and between its rows.
 */
class GridSpaceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val mSpace = SizeUtils.dp2px(context.applicationContext, 1f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: return
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // Each cell takes its share of the (spanCount - 1) gaps of a row, so all cells stay equally wide.
        outRect.left = column * mSpace / spanCount
        outRect.right = mSpace - (column + 1) * mSpace / spanCount
        outRect.top = if (position >= spanCount) mSpace else 0
    }
}
