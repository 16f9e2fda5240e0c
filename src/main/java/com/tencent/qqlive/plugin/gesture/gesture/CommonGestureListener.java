/*
 * Connects the system GestureDetector to a common callback, passing each down, tap, scroll, double
 * tap and long press straight on. The return values tell the detector which events were consumed.
 */
package com.tencent.qqlive.plugin.gesture.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 把系统 GestureDetector 的回调转给通用手势回调。
 */
class CommonGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Set once in the constructor and used without a null check, so it must not be null.
     */
    private final ICommonGestureCallback mCallback;

    CommonGestureListener(ICommonGestureCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mCallback.onDownGesture(e);
        // 必须返回 true，GestureDetector 才会继续上报后续的单击、滚动、长按
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returns true to mark the tap as consumed.
        mCallback.onSingeTapUpGesture(e);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mCallback.onSingleTapConfirmedGesture(e);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drops a scroll with a missing start or current event and reports it as not consumed, so
        // the callback is never passed a null event.
        if (e1 == null || e2 == null) {
            return false;
        }
        mCallback.handleScrollGesture(e1, e2, distanceX, distanceY);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Only the double tap itself is forwarded; the later events of the same double tap are not
        // passed on.
        mCallback.onDoubleTapUpGesture(e);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // GestureDetector gives this callback no return value, so a long press is forwarded
        // unconditionally.
        mCallback.onLongPressGesture(e);
    }
}
