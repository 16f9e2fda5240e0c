/*
 * Turns raw touch events into taps. ACTION_DOWN records the start point. ACTION_UP calls the
 * listener only if the finger moved less than the touch slop on both axes and the press was
 * shorter than the pressed-state duration plus the tap timeout. One instance must receive every
 * event of a gesture, in order.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class QMTFullViewEventHelper {

    private final int mClickTimeOut, mTouchSlop;
    private float mFirstDownX, mFirstDownY;

    public QMTFullViewEventHelper(Context context) {
        // The press-time limit is the framework's pressed-state duration plus its tap timeout.
        mClickTimeOut = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void onTouchEvent(MotionEvent event, OnFullViewTouchListener listener) {
        int action = event.getAction();
        int actionMask = action & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        // The distances are computed against the last down point for every event, but only
        // ACTION_UP uses them; diffVector is the horizontal distance and diffSize the vertical
        // one.
        float diffVector = Math.abs(x - mFirstDownX);
        float diffSize = Math.abs(y - mFirstDownY);
        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                mFirstDownX = x;
                mFirstDownY = y;
                break;
            case MotionEvent.ACTION_UP:
                float eventTime = event.getEventTime() - event.getDownTime();
                // For example, with a slop of 16 px, a release 20 px to the right of the down
                // point is not a click, however quick it was.
                if (Math.abs(diffSize) < mTouchSlop && Math.abs(diffVector) < mTouchSlop && eventTime < mClickTimeOut) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
                break;
        }

    }

    public interface OnFullViewTouchListener {

        void onClick();

    }


}
