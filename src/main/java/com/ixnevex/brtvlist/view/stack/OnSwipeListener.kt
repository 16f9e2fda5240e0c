package com.ixnevex.brtvlist.view.stack

import androidx.recyclerview.widget.RecyclerView

/**
 * Callbacks raised by StackItemTouchHelperCallback; the direction values are the StackConfig
 * SWIPED_ and SWIPING_ constants, not ItemTouchHelper flags.
 */
interface OnSwipeListener<T> {
    /**
     * 滑动中
     *
     * @param viewHolder
     * @param ratio
     * @param direction
     */
    fun onSwiping(viewHolder: RecyclerView.ViewHolder, ratio: Float, direction: Int)

    /**
     * 完全划出
     *
     * @param viewHolder
     * @param t
     * @param direction
     */
    fun onSwiped(viewHolder: RecyclerView.ViewHolder, t: T, direction: Int)

    /**
     * 全部滑出
     */
    fun onSwipedClear()
}
