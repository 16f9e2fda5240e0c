/*
 * Turns two-finger movement into scroll callbacks. On each move it compares the midpoint of the
 * two pointers with the midpoint from the previous event and reports the shift through the
 * listener's onScroll. downRectF holds the last pair of positions: ACTION_POINTER_DOWN seeds it
 * and each move replaces it, so the deltas are per event rather than cumulative.
 */
package com.tencent.qqlive.plugin.scale.scale;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleDragDetector {

    private static final String TAG = "DoubleDragDetechor";

    /**
     * Corners are the raw pointer coordinates, unsorted; only the centre is read, and that is the
     * midpoint either way.
     */
    private RectF downRectF = new RectF();
    private GestureDetector.OnGestureListener listener;

    DoubleDragDetector(GestureDetector.OnGestureListener listener){
        this.listener = listener;
    }

    public boolean onTouch(MotionEvent event) {
        int pointCount = event.getPointerCount();
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                onTouchForPointerDown(pointCount, event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchForMove(pointCount, event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchForUp(pointCount);
                break;
            default:
                break;
        }
        // Reports every event as consumed, whatever the action.
        return true;
    }

    private void onTouchForPointerDown(int pointCount, MotionEvent event) {
        if (pointCount != 2) return;
        downRectF.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    private void onTouchForMove(int pointCount, MotionEvent event) {
        if (pointCount != 2) return;
        RectF moveRectF = new RectF(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        float dx =  moveRectF.centerX() - downRectF.centerX();
        float dy =  moveRectF.centerY()-downRectF.centerY();
        if(listener != null){
            // Negated to follow GestureDetector's convention that distance is previous minus
            // current. For example, a midpoint moving from x=100 to x=130 gives dx=30 and
            // distanceX=-30. Both event arguments are the current event.
            listener.onScroll(event, event, -dx, -dy);
        }
        downRectF.set(moveRectF);
    }

    private void onTouchForUp(int pointCount){
        if (pointCount != 2) return;
        downRectF.setEmpty();
    }
}
