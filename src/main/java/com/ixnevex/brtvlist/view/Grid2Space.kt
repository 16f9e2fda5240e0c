/*
 * Item decoration for a GridLayoutManager that pads only items spanning exactly half the grid:
 * 15dp on the outer side, 3dp on the inner and 16dp above. Items filling the whole row or any
 * other width, views without an adapter position and other layout managers get no offsets.
 */
package com.ixnevex.brtvlist.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.bravanex.android.devkit.utils.SizeUtils

/**
 * 预留间距，占半行（2格）的布局靠 居中展示，并留顶部间距
 * */
class Grid2Space(private val context: Context) : RecyclerView.ItemDecoration() {
    private val mStartEnd by lazy {
        SizeUtils.dp2px(context.applicationContext, 15f)
    }

    private val mLeftEnd by lazy {
        SizeUtils.dp2px(context.applicationContext, 3f)
    }

    private val mTop by lazy {
        SizeUtils.dp2px(context.applicationContext, 16f)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        val layoutManager = (parent.layoutManager as? GridLayoutManager) ?: return
        val spanCount = layoutManager.spanCount
        val spanSizeLookup = layoutManager.spanSizeLookup ?: return
        // 在多少行列坐标
        val index = spanSizeLookup.getSpanIndex(adapterPosition, spanCount)
        // 占用多行列
        val spanSize = spanSizeLookup.getSpanSize(adapterPosition)

        // 只对占2格线布局生效
        if (spanSize == spanCount || (spanSize * 2 != spanCount)) {
            return
        }

        if (index == 0) {
            // Bottom stays 0, so the 16dp top offset alone spaces successive rows.
            outRect.set(mStartEnd, mTop, mLeftEnd, 0)
        } else {
            outRect.set(mLeftEnd, mTop, mStartEnd, 0)
        }
    }
}
