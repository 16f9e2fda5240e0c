/*
 * Detects pinch scaling by feeding each touch event to a platform ScaleGestureDetector and posting
 * a scale event with a phase code: 0 at begin, 1 while scaling and 2 at end. Begin sets the plugin
 * state to STATE_SCALING, and onTouchEvent returns true while that state holds. Nothing in this
 * class clears the state. shouldDetectGesture returns false for every event.
 */
package com.tencent.qqlive.plugin.gesture.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tencent.qqlive.plugin.gesture.GestureChain;
import com.tencent.qqlive.plugin.gesture.IGestureControllerCallback;
import com.tencent.qqlive.plugin.gesture.event.OnQMTScaleGestureEvent;

public class ScaleGestureController extends GestureChain {

    public final static String STATE_SCALING = "ScaleGestureController_Scale";
    private final static String TAG = "ScaleGestureController";

    private final ScaleGestureDetector mScaleGestureDetector;
    private static final float DEFAULT_SCALE_RATIO = 1.0f;

    public ScaleGestureController(IGestureControllerCallback callback, Context context) {
        super(callback, context);
        ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener = new ScaleGestureListener();
        mScaleGestureDetector = new ScaleGestureDetector(mContext, mScaleGestureListener);
    }

    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // 1: 缩放中
            mPlugin.postStateEvent(new OnQMTScaleGestureEvent(1, detector));
            // The base listener returns false here, so the detector does not treat the step as
            // handled and getScaleFactor stays relative to the last handled event rather than the
            // previous step.
            return super.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The state is set before the begin event is posted, so subscribers already see
            // STATE_SCALING when they handle phase 0.
            mPlugin.setState(STATE_SCALING);
            // 0: 缩放开始
            mPlugin.postStateEvent(new OnQMTScaleGestureEvent(0, detector));
            // The base listener returns true, which lets the detector go on with the gesture;
            // returning false would end it at once.
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // 2: 缩放结束
            mPlugin.postStateEvent(new OnQMTScaleGestureEvent(2, detector));
            super.onScaleEnd(detector);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, int action) {
        mScaleGestureDetector.onTouchEvent(event);
        // Returns true only while the plugin state is STATE_SCALING, and since this class never
        // clears that state, the result after onScaleEnd depends on whatever code sets the state
        // next.
        return STATE_SCALING.equals(mPlugin.getState());
    }

    @Override
    public boolean shouldDetectGesture(MotionEvent event) {
        return false;
    }

}
