package com.tencent.qqlive.plugin.gesture.gesture;

import android.view.MotionEvent;

/**
 * 通用手势回调
 */
interface ICommonGestureCallback {

    /**
     * 当触发onDown事件时回调
     *
     * @param e 手势事件
     */
    default void onDownGesture(final MotionEvent e) {

    }

    /**
     * 当触发单击抬起事件时回调
     */
    default void onSingeTapUpGesture(final MotionEvent e) {

    }


    /**
     * 当确认单击事件时回调
     */
    default void onSingleTapConfirmedGesture(final MotionEvent ev) {

    }

    /**
     * Note the value of the delta X and Y parameters is a hint
     * and does not necessarily reflect
     * the actual difference between the first and second motion events. Some
     * input sources may set the deltas to zero after the first event.
     * 处理滚动手势
     *
     * @param moveEvent 移动手势
     * @param distanceX 横坐标偏移量
     * @param distanceY 纵坐标偏移量
     */
    void handleScrollGesture(final MotionEvent downEvent, final MotionEvent moveEvent, float distanceX, float distanceY);

    /**
     * 当触发onDoubleTapUp事件时回调
     *
     * @param e 手势事件
     */
    default void onDoubleTapUpGesture(final MotionEvent e) {

    }

    /**
     * 当触发onLongPress事件时回调
     *
     * @param e 手势事件
     */
    default void onLongPressGesture(final MotionEvent e) {

    }

}
