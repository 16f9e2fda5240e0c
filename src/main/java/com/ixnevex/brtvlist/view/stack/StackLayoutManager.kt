/*
 * Lays out the first adapter items as a centred stack, with position 0 on top and each lower card
 * smaller and shifted by a fixed step. The top card can start an ItemTouchHelper swipe. Every
 * layout pass scraps all views and rebuilds the stack, so each data change overwrites the
 * transforms that the swipe callback set. Scale, offset step, depth and direction come from the
 * shared StackConfig.
 */
package com.ixnevex.brtvlist.view.stack

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class StackLayoutManager(
    private val recyclerView: RecyclerView,
    private val itemTouchHelper: ItemTouchHelper,
    private val config: StackConfig
) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val itemCount = itemCount
        // With more items than showItem, one extra card at position showItem is placed underneath,
        // so it is already in place when the top card leaves.
        if (itemCount > config.showItem) {
            //填充顺序恰恰和ReverseLayout相反，从底部开始填充，更低层的Item会覆盖在上面的Item之上
            for (position in config.showItem downTo 0) {
                val itemView = recycler.getViewForPosition(position)
                // Views are added deepest first, so position 0 is added last and drawn above the
                // others.
                addView(itemView)
                measureChildWithMargins(itemView, 0, 0)
                // 计算 view 的位置，宽/2,高 /2，为了居中显示
                val widthSpace = width - getDecoratedMeasuredWidth(itemView)
                val heightSpace = height - getDecoratedMeasuredHeight(itemView)
                // 注意越界问题
                layoutDecoratedWithMargins(
                    itemView,
                    widthSpace / 2,
                    heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(itemView),
                    heightSpace / 2 + getDecoratedMeasuredHeight(itemView)
                )
                // The extra card copies the transform of the slot above it and stays hidden behind
                // that card. With showItem 3 and scale 0.1, positions 3 and 2 both scale to 0.8.
                if (position == config.showItem) {
                    itemView.scaleX = 1 - (position - 1).toFloat() * config.scale
                    itemView.scaleY = 1 - (position - 1).toFloat() * config.scale
                    itemView.translationY = config.top * (position - 1).toFloat() * itemView.measuredHeight / config.translateY
                } else if (position > 0) {
                    itemView.scaleX = 1 - position.toFloat() * config.scale
                    itemView.scaleY = 1 - position.toFloat() * config.scale
                    // Example: with stackTop true, a height of 700 and translateY 14, position 1
                    // moves by -50 px and position 2 by -100 px.
                    itemView.translationY = config.top * position.toFloat() * itemView.measuredHeight / config.translateY
                } else {
                    // Only the top card gets the touch listener, so only the top card can start a
                    // swipe.
                    itemView.setOnTouchListener(mOnTouchListener)
                }
            }
        } else {
            // With no more items than showItem, every item is shown and none is hidden. Zero items
            // lay out nothing.
            for (position in itemCount - 1 downTo 0) {
                val itemView = recycler.getViewForPosition(position)
                addView(itemView)
                measureChildWithMargins(itemView, 0, 0)
                //计算 view 的位置，宽/2,高 /2，为了居中显示
                val widthSpace = width - getDecoratedMeasuredWidth(itemView)
                val heightSpace = height - getDecoratedMeasuredHeight(itemView)
                // 注意越界问题
                layoutDecoratedWithMargins(
                    itemView,
                    widthSpace / 2,
                    heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(itemView),
                    heightSpace / 2 + getDecoratedMeasuredHeight(itemView)
                )

                if (position > 0) {
                    itemView.scaleX = 1 - position.toFloat() * config.scale
                    itemView.scaleY = 1 - position.toFloat() * config.scale
                    itemView.translationY = config.top * position.toFloat() * itemView.measuredHeight / config.translateY
                } else {
                    itemView.setOnTouchListener(mOnTouchListener)
                }
            }
        }

    }

    private val mOnTouchListener =
        View.OnTouchListener { v, event ->
            val vh = recyclerView.getChildViewHolder(v)
            when (event.action) {
                // ACTION_DOWN hands the holder to ItemTouchHelper.startSwipe. Returning false
                // leaves the event unconsumed for the view's own handling.
                MotionEvent.ACTION_DOWN -> itemTouchHelper.startSwipe(vh)
            }
            false
        }
}
