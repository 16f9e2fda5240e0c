/*
 * Adds gaps between the cells of a GridLayoutManager list without insetting its outer edges.
 * getItemOffsets gives every row except the last a bottom gap of spaceV. It then splits (columns −
 * 1) × spaceH evenly so each column loses the same width. getHorizontalMargin builds the column's
 * left/right pair from column 0 upward and memoizes the results in cache.
 */
package com.ixnevex.fc.component.home.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class GridItemDecoration @JvmOverloads constructor(
    private val spaceH: Int,
    private val spaceV: Int = spaceH
) : RecyclerView.ItemDecoration() {

    /**
     * Maps a column index to its (left, right) offsets.
     */
    private val cache = HashMap<Int, Pair<Int, Int>>()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // Views with no adapter position, such as ones being removed, get no offsets.
        if (childAdapterPosition == RecyclerView.NO_POSITION) return
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return
        val columnCount = layoutManager.spanCount
        val totalLine = (itemCount + columnCount - 1) / columnCount
        val lineIndex = childAdapterPosition / columnCount
        if (lineIndex == totalLine - 1) {
            outRect.bottom = 0 //最后一行
        } else {
            outRect.bottom = spaceV
        }
        //总共空出来的间隙数
        val totalSpace = (columnCount - 1) * spaceH
        // For example, spaceH 30 with 3 columns gives a total of 60, so each column gives up 20.
        val rest = totalSpace / columnCount
        val columnIndex = childAdapterPosition % columnCount
        val (l, r) = getHorizontalMargin(columnIndex, spaceH, rest)
        outRect.left = l
        outRect.right = r
    }

    //通过递推公式计算
    private fun getHorizontalMargin(
        columnIndex: Int, itemSpace: Int, rest: Int
    ): Pair<Int, Int> {
        // The first column has no left inset. Continuing spaceH 30 and rest 20: column 0 gets (0,
        // 20), column 1 gets (10, 10) and column 2 gets (20, 0).
        if (columnIndex == 0) {
            return Pair(0, rest)
        }
        val preMargin = cache.getOrPut(columnIndex - 1) {
            getHorizontalMargin(columnIndex - 1, itemSpace, rest)
        }
        // The left inset is chosen so that it plus the previous column's right inset equals the
        // gap spaceH.
        val left = itemSpace - preMargin.second
        // The right inset keeps this column's total inset equal to rest, so all cells stay the
        // same width.
        val right = rest - left
        return Pair(left, right)
    }
}
