package com.ixnevex.brtvlist.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.bravanex.android.devkit.utils.SizeUtils

/**
 * Spacing of a film grid: 15dp at the outer edges, equal gaps between the columns, so every cell has the same width.
 */
class AboutSpace(private val context: Context) : RecyclerView.ItemDecoration() {

    private val mEdge by lazy { SizeUtils.dp2px(context.applicationContext, 15f) }
    private val mGap by lazy { SizeUtils.dp2px(context.applicationContext, 8f) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: return
        val column = position % spanCount
        // Each cell gives up the same total width: (2 * edge + (n - 1) * gap) / n.
        val total = 2 * mEdge + (spanCount - 1) * mGap
        val left = mEdge + column * (mGap - total / spanCount)
        outRect.set(left, 0, total / spanCount - left, 0)
    }
}
