/*
 * Root frame layout of the lock-screen mask that tells a tap from a drag. dispatchTouchEvent
 * records where a gesture starts and marks it moved once any move event leaves the touch slop on
 * either axis. It then reports each event, with that flag, to an optional listener before normal
 * dispatch. onTouchEvent consumes every event that reaches it and performs a click on up or cancel
 * only when the gesture never moved.
 */
package com.tencent.qqlive.plugin.lockscreen.mask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class QMTPlayerLockScreenRootView extends FrameLayout {

    private static final String TAG = "QMTPlayerLockScreenRootView";

    private OnDispatchTouchEventListener mOnDispatchTouchEventListener;

    /**
     * Density-scaled system touch slop in pixels, read once in init.
     */
    private int mTouchSlop;

    /**
     * Reset on each down and only ever set to true until the next down.
     */
    private boolean mHasMoved;

    private TouchPoint mTouchDownPoint;

    public QMTPlayerLockScreenRootView(Context context) {
        super(context);
        init();
    }

    public QMTPlayerLockScreenRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QMTPlayerLockScreenRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Uses getAction rather than the masked action, so a second pointer's down or up matches
        // neither case and leaves the gesture state as it is.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mHasMoved = false;
                mTouchDownPoint = new TouchPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Relies on a down having set mTouchDownPoint first. With slop 16, down at
                // (100,100) and a move to (110,117), y differs by 17, so the gesture is marked
                // moved and stays moved.
                mHasMoved = mHasMoved || mTouchDownPoint.hasMoved(event.getX(), event.getY(), mTouchSlop);
                break;
            default:
        }

        if (mOnDispatchTouchEventListener != null) {
            // The listener sees each event before the children do.
            mOnDispatchTouchEventListener.dispatchTouchEvent(event, mHasMoved);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A cancel also counts, so a cancelled gesture that never moved still performs a click.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mHasMoved) {
            performClick();
        }
        // Returning true claims the gesture, so later move and up events keep reaching this view.
        return true;
    }

    public void setDispatchTouchEventListener(OnDispatchTouchEventListener onDispatchTouchEventListener) {
        mOnDispatchTouchEventListener = onDispatchTouchEventListener;
    }

    private static class TouchPoint {

        float x;
        float y;

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Strictly greater than the slop: a shift of exactly the slop does not count as movement.
         */
        private boolean hasMoved(float x, float y, int touchSlop) {
            boolean xMoved = Math.abs(this.x - x) > touchSlop;
            boolean yMoved = Math.abs(this.y - y) > touchSlop;
            return xMoved || yMoved;
        }
    }

}
