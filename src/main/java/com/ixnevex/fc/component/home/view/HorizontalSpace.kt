package com.ixnevex.fc.component.home.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal list spacing in px: space between neighbours, edge before the first item and after
 * the last.
 */
class HorizontalSpace(private val space: Int, private val edge: Int = space) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        outRect.left = if (position == 0) edge else space
        outRect.right = if (position == count - 1) edge else 0
    }
}
