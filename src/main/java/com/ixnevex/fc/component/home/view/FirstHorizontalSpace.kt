/*
 * Converts the dp width to pixels once, when the decoration is created, and adds it as a left
 * inset only to the item at adapter position 0.
 */
package com.ixnevex.fc.component.home.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import me.bravanex.android.devkit.utils.SizeUtils

/**
 * Horizontal list spacing: dp before the first item only.
 */
class FirstHorizontalSpace(context: Context, dp: Float) : RecyclerView.ItemDecoration() {
    private val space = SizeUtils.dp2px(context, dp)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every other item, including one with NO_POSITION (-1), keeps a zero offset because
        // outRect is left untouched.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space
        }
    }
}
