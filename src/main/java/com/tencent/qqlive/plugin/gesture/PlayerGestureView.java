/*
 * Touch layer that forwards every touch event to the head of the installed gesture chain.
 */
package com.tencent.qqlive.plugin.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class PlayerGestureView extends RelativeLayout {
    private GestureChain mGestureController;

    public PlayerGestureView(Context context) {
        super(context);
    }

    public void installController(GestureChain controller) {
        mGestureController = controller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mGestureController != null) {
            mGestureController.dealTouchEvent(ev, ev.getAction());
        }
        // Returns true even with no controller, or when no node handled the event, so this view
        // keeps receiving the rest of each gesture.
        return true;
    }
}
