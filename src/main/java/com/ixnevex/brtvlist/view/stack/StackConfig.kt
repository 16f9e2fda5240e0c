/*
 * Holds the settings that the stack layout manager and the swipe callback share, and the direction
 * codes that are passed to swipe listeners.
 */
package com.ixnevex.brtvlist.view.stack

class StackConfig {
    /**
     * 无限循环
     */
    var isLoop = true

    /**
     * 旋转角度
     */
    var rotateDegree = 15f

    /**
     * 显示个数
     */
    var showItem = 3

    /**
     * 缩放因子
     */
    var scale = 0.1f

    /**
     * 堆叠方向
     *      true：向上
     *      false：向下
     */
    var stackTop = true

    /**
     * 偏移系数（每层偏移量为高度除以该值）
     */
    var translateY = 14

    companion object {
        const val SWIPED_LEFT = 1
        const val SWIPED_RIGHT = 2
        const val SWIPING_NONE = 3
        const val SWIPING_LEFT = 4
        const val SWIPING_RIGHT = 5
    }

    /**
     * Sign applied to each card's translationY: -1 shifts the lower cards upward and 1 shifts them
     * downward.
     */
    internal val top: Float
        get() = if (stackTop) -1f else 1f
}
