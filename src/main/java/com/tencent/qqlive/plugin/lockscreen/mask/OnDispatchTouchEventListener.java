/*
 * A callback that the lock mask calls for each touch event, passing whether the current gesture
 * has moved past the touch threshold.
 */
package com.tencent.qqlive.plugin.lockscreen.mask;

import android.view.MotionEvent;

/**
 * 锁屏遮罩在分发每个触摸事件前回调，hasMoved 表示本次手势是否移动超过了触摸阈值。
 */
public interface OnDispatchTouchEventListener {

    void dispatchTouchEvent(MotionEvent event, boolean hasMoved);
}
