/*
 * Turns raw touches into plugin state events for single taps, double taps, long presses, scrolls
 * and touch down/up. onTouchEvent posts a touch-down event, feeds the event to a platform
 * GestureDetector whose listener is given this controller as its callback, and on up or cancel
 * posts a touch-up event carrying the scroll state the gesture ended in. Scroll direction is
 * stored in the plugin state and locked by it until the next up or cancel resets the state to
 * "state_idle". A "state_disable" state turns detection off and survives that reset.
 */
package com.tencent.qqlive.plugin.gesture.gesture;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.qqlive.plugin.gesture.GestureChain;
import com.tencent.qqlive.plugin.gesture.IGestureControllerCallback;
import com.tencent.qqlive.plugin.gesture.event.OnQMTDoubleTapEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTHorizontalScrollingEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTLongPressEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTSingleTapConfirmedEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTSingleTapUpEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTTouchDownEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTTouchUpOrCancelEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTVerticalScrollingEvent;

/**
 * 通用手势控制器
 */
public class CommonGestureController extends GestureChain implements ICommonGestureCallback {
    private final static String TAG = "CommonGestureController";

    public final static String STATE_SCROLL_IDLE = "CommonGestureController_Scroll_Idle";
    public final static String STATE_SCROLL_VERTICAL = "CommonGestureController_Scroll_Vertical";
    public final static String STATE_SCROLL_HORIZONTAL = "CommonGestureController_Scroll_Horizontal";
    private final GestureDetector mGestureDetector;

    public CommonGestureController(IGestureControllerCallback callback, Context context) {
        super(callback, context);
        GestureDetector.OnGestureListener mGestureListener = new CommonGestureListener(this);
        mGestureDetector = new GestureDetector(mContext, mGestureListener);
    }

    @Override
    public void onSingleTapConfirmedGesture(MotionEvent ev) {
        mPlugin.postStateEvent(new OnQMTSingleTapConfirmedEvent(ev));
    }

    @Override
    public void onSingeTapUpGesture(MotionEvent e) {
        mPlugin.postStateEvent(new OnQMTSingleTapUpEvent(e));
    }

    @Override
    public void handleScrollGesture(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // Picks a direction only from this step's deltas, and a tie goes horizontal: distanceX=3,
        // distanceY=5 gives vertical, and 4 and -4 give horizontal.
        boolean vertical = Math.abs(distanceY) > Math.abs(distanceX);
        // A direction already stored in the plugin state wins over the deltas, so a drag that
        // starts vertical stays vertical until touch up or cancel.
        if (STATE_SCROLL_VERTICAL.equals(mPlugin.getState())) {
            vertical = true;
        } else if (STATE_SCROLL_HORIZONTAL.equals(mPlugin.getState())) {
            vertical = false;
        }

        // The view size comes from its layout bounds and is sent with each event so subscribers
        // can scale the distance to it.
        int width = mGestureView.getRight() - mGestureView.getLeft();
        int height = mGestureView.getBottom() - mGestureView.getTop();
        if (vertical) {
            // Gives the total distance since the down event, not this step's delta, and it is
            // positive when the finger moves up: a down at y=400 and a move at y=300 give 100.
            float distanceV = downEvent.getY() - moveEvent.getY();
            Log.d("jdoe", "handleScrollGesture: downEvent=" + downEvent.hashCode() + " dy=" + downEvent.getY() + " ey=" + moveEvent.getY());
            mPlugin.setState(STATE_SCROLL_VERTICAL);
            mPlugin.postStateEvent(new OnQMTVerticalScrollingEvent(distanceV, width, height, downEvent.getX(), downEvent.getY(), mGestureView.getLeft()));
        } else {
            // Gives the total distance from the down event, positive when the finger moves right:
            // a down at x=100 and a move at x=160 give 60.
            float distanceH = moveEvent.getX() - downEvent.getX();
            mPlugin.setState(STATE_SCROLL_HORIZONTAL);
            mPlugin.postStateEvent(new OnQMTHorizontalScrollingEvent(distanceH, width));
        }
    }

    @Override
    public void onDoubleTapUpGesture(MotionEvent e) {
        mPlugin.postStateEvent(new OnQMTDoubleTapEvent(e.getX(), e.getY(), mGestureView));
    }

    @Override
    public void onLongPressGesture(MotionEvent e) {
        int width = mGestureView.getRight() - mGestureView.getLeft();
        int height = mGestureView.getBottom() - mGestureView.getTop();
        mPlugin.postStateEvent(new OnQMTLongPressEvent(e.getX(), e.getY(), width, height));
    }

    /**
     * Reports the horizontal or vertical scroll state if one is set, and STATE_SCROLL_IDLE for
     * every other state, including "state_disable".
     */
    private void gestureUpOrCancel() {
        if (STATE_SCROLL_HORIZONTAL.equals(mPlugin.getState())) {
            mPlugin.postStateEvent(new OnQMTTouchUpOrCancelEvent(STATE_SCROLL_HORIZONTAL));
        } else if (STATE_SCROLL_VERTICAL.equals(mPlugin.getState())) {
            mPlugin.postStateEvent(new OnQMTTouchUpOrCancelEvent(STATE_SCROLL_VERTICAL));
        } else {
            mPlugin.postStateEvent(new OnQMTTouchUpOrCancelEvent(STATE_SCROLL_IDLE));
        }
    }

    @Override
    public boolean shouldDetectGesture(MotionEvent event) {
        // Detection is off only while the plugin state is "state_disable".
        return !"state_disable".equals(mPlugin.getState());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            // Posted before the detector sees the DOWN, so subscribers get it ahead of any gesture
            // callback that this event triggers.
            mPlugin.postStateEvent(new OnQMTTouchDownEvent());
        }
        mGestureDetector.onTouchEvent(event);
        // Runs after the detector, so the last gesture callbacks come first and the scroll state
        // is still set when gestureUpOrCancel reads it.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            gestureUpOrCancel();
            // The reset to "state_idle" is what releases the scroll-direction lock for the next
            // gesture.
            if (!"state_disable".equals(mPlugin.getState())) {
                mPlugin.setState("state_idle");
            }
        }
        // The event is reported as consumed whatever the detector did with it.
        return true;
    }
}
