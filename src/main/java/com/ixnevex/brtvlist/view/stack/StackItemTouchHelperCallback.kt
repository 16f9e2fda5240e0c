/*
 * Turns left and right swipes on the top card of a stacked RecyclerView into card transforms,
 * data-list reshuffling and listener callbacks. While a swipe is drawn, onChildDraw maps the
 * offset to a ratio in -1..1 that tilts the dragged card and moves the cards under it toward their
 * next slot. When the swipe completes, onSwiped removes the item from the shared list and
 * re-appends it when looping. It then rebinds the adapter so that the layout manager rebuilds the
 * stack. handleSwipe drives both methods from an animator instead of a finger.
 */
package com.ixnevex.brtvlist.view.stack

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class StackItemTouchHelperCallback<T>(
    private val mRecyclerView: RecyclerView,
    private val dataList: MutableList<T>,
    private val config: StackConfig,
    private val listener: OnSwipeListener<T>? = null
) :
    ItemTouchHelper.Callback() {

    private var mSwipeAnimator: ValueAnimator? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        // Swipes are only allowed while the stack layout manager is installed. With any other
        // manager both flag sets are 0, so the card stays in place.
        return if (recyclerView.layoutManager is StackLayoutManager) {//处理手势滑动
            ItemTouchHelper.Callback.makeMovementFlags(
                0,
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            )
        } else {//恢复原点
            ItemTouchHelper.Callback.makeMovementFlags(0, 0)
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        viewHolder.itemView.setOnTouchListener(null)
        // Removing at the holder's layout position keeps dataList in step with the adapter. For
        // example, with looping on, [A, B, C] becomes [B, C, A].
        val position = viewHolder.layoutPosition
        val remove = dataList.removeAt(position)
        if (config.isLoop) {
            dataList.add(remove)
        }
        // The full rebind makes the layout manager run onLayoutChildren again, which attaches the
        // touch listener to the new top card.
        mRecyclerView.adapter?.notifyDataSetChanged()
        listener?.onSwiped(
            viewHolder,
            remove,
            if (direction == ItemTouchHelper.LEFT) StackConfig.SWIPED_LEFT else StackConfig.SWIPED_RIGHT
        )
        // Reached only when the list is empty, which needs isLoop to be false, because looping
        // keeps the count unchanged.
        if (mRecyclerView.adapter?.itemCount == 0) {
            listener?.onSwipedClear()
        }
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Example: width 1000 and the default swipe threshold of 0.5 give a threshold of 500.
            // dX 250 then gives ratio 0.5, which with rotateDegree 15 is a 7.5 degree tilt. Larger
            // offsets clamp at ±1.
            val ratio = Math.max(
                Math.min(dX / getThreshold(recyclerView, viewHolder), 1.0f),
                -1.0f
            )
            itemView.rotation = config.rotateDegree * ratio
            transformChildView(recyclerView, itemView, ratio)
            if (ratio != 0f) {
                listener?.onSwiping(
                    viewHolder,
                    ratio,
                    if (ratio < 0) StackConfig.SWIPING_LEFT else StackConfig.SWIPING_RIGHT
                )
            } else {
                listener?.onSwiping(
                    viewHolder,
                    ratio,
                    StackConfig.SWIPING_NONE
                )
            }
        }
    }

    /**
     * 恢复旋转角度
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // When a swipe is cancelled, the lower cards get their transform back through onChildDraw
        // as dX returns to 0. After a completed swipe, the relayout restores them.
        viewHolder.itemView.rotation = 0f
    }

    /**
     * 滑动阈值：recyclerView宽度乘以滑动阈值比例
     */
    private fun getThreshold(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder
    ): Float {
        return recyclerView.width * getSwipeThreshold(viewHolder)
    }

    /**
     * 根据滑动比例不停地调整下层卡片的大小和位置
     *
     * @param recyclerView
     * @param itemView     正在滑动的卡片
     * @param dX           滑动比例，范围 -1 到 1
     */
    private fun transformChildView(recyclerView: RecyclerView, itemView: View, dX: Float) {
        // The last child is the top card being swiped, because the layout manager adds the stack
        // from the bottom up. The loop skips it.
        val childCount = recyclerView.childCount
        val anchor = childCount - 1
        // 卡片数量超过显示个数时，最底层的第0个不考虑
        val start = if (childCount > config.showItem) 1 else 0
        for (position in start until anchor) {
            // index is the card's depth below the top card. With 4 children, showItem 3 and scale
            // 0.1, child 1 has index 2. At ratio 0.5 it scales to 1 - 0.2 + 0.05 = 0.85, halfway
            // to the 0.9 of the slot above it.
            val index = anchor - position
            val view = recyclerView.getChildAt(position)
            val scale =
                1 - (index.toFloat() * config.scale) + Math.abs(dX) * config.scale
            view.scaleX = scale
            view.scaleY = scale
            // 设置固定的偏移量
            view.translationY = config.top * (index - Math.abs(dX)) * itemView.measuredHeight / config.translateY
        }
    }

    /**
     * 自动触发手势滑动
     *
     * @param flag     SWIPING_LEFT or SWIPING_RIGHT.
     * @param duration the duration of triggering.
     */
    fun handleSwipe(
        flag: Int,
        duration: Long,
        interpolator: Interpolator? = null
    ) {
        // Acts only when the RecyclerView is a StackViewGroup with a non-null canvas, no earlier
        // animated swipe has started, and adapter position 0 is bound.
        if (mRecyclerView is StackViewGroup) {
            val canvas = mRecyclerView.canvas ?: return
            if (mSwipeAnimator?.isStarted == true) {
                return
            }
            val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(0) ?: return
            // Animates dX to half the width, which with a 0.5 threshold reaches a ratio of exactly
            // ±1. Any other flag throws before the animator is replaced.
            mSwipeAnimator = when (flag) {
                StackConfig.SWIPING_LEFT -> ValueAnimator.ofFloat(
                    0f,
                    -mRecyclerView.getWidth() / 2f
                )
                StackConfig.SWIPING_RIGHT -> ValueAnimator.ofFloat(
                    0f,
                    mRecyclerView.getWidth() / 2f
                )
                else -> throw IllegalStateException("flag must be one of SWIPING_LEFT or SWIPING_RIGHT")
            }
            mSwipeAnimator!!.duration = duration
            mSwipeAnimator!!.interpolator = interpolator
            mSwipeAnimator!!.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                onChildDraw(
                    canvas,
                    mRecyclerView,
                    viewHolder,
                    value,
                    0f,
                    ItemTouchHelper.ACTION_STATE_SWIPE,
                    true
                )
            }
            mSwipeAnimator!!.addListener(object : AnimatorListenerAdapter() {
                // Finishes through the same onSwiped path that a finger swipe takes, then resets
                // the holder's rotation.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    onSwiped(
                        viewHolder, if (flag == StackConfig.SWIPING_LEFT) ItemTouchHelper.LEFT else ItemTouchHelper.RIGHT
                    )
                    clearView(mRecyclerView, viewHolder)
                }
            })
            mSwipeAnimator!!.start()
        }
    }
}
