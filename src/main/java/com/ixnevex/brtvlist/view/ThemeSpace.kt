/*
 * Item decoration that gives each episode after the first a left offset of 8dp, so gaps fall only
 * between neighbours.
 */
package com.ixnevex.brtvlist.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import me.bravanex.android.devkit.utils.SizeUtils

/**
 * Spacing of the horizontal episode row: 8dp between episodes.
 */
class ThemeSpace(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Converted lazily on first use, through the application context.
     */
    private val mGap by lazy { SizeUtils.dp2px(context.applicationContext, 8f) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A child without an adapter position, such as one being removed, keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) 0 else mGap
    }
}
