/*
 * Adds a horizontal gap between the two halves of a GridLayoutManager row. Items spanning the full
 * width, and items of any other span size, get no offset.
 */
package com.ixnevex.ordercenter.ui.v2.order

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.bravanex.android.devkit.utils.SizeUtils

class OrderDetailsGridSpace(
    private val context: Context
) : RecyclerView.ItemDecoration() {

    private val mSpace by lazy {
        SizeUtils.dp2px(context.applicationContext, 2.5f)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        var position = parent.getChildAdapterPosition(view)
        // Views with no adapter position (RecyclerView.NO_POSITION, for example while being
        // removed) get no offset.
        if (position == -1) {
            return
        }
        val gridLayoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanCount = gridLayoutManager.spanCount
        val spanSizeLookup = gridLayoutManager.spanSizeLookup ?: return
        val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
        val spanSize = spanSizeLookup.getSpanSize(position)

        if (spanSize == spanCount) {
            return
        } else if (spanSize * 2 == spanCount) {
            if (spanIndex == 0) {
                //第一个视图
                outRect.set(0, 0, mSpace, 0)
            } else {
                outRect.set(mSpace, 0, 0, 0)
            }
        }
    }

}
