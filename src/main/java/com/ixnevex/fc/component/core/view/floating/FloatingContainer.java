/*
 * Fills its parent and reports, through one listener, when the user presses back or starts a touch
 * outside its DragFrameLayout child. It never consumes key or touch events itself; each override
 * calls the listener and then returns the superclass result. Only the first DragFrameLayout child
 * is used for the hit test.
 */
package com.ixnevex.fc.component.core.view.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FloatingContainer extends FrameLayout {

    private OnTouchOutFloatingViewListener mOnTouchOutFloatingViewListener;

    public FloatingContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public FloatingContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Focus in touch mode lets the container receive key events, so onKeyDown can see the back
        // key.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnTouchOutFloatingViewListener(OnTouchOutFloatingViewListener listener) {
        mOnTouchOutFloatingViewListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is treated the same as an outside touch, and super still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOnTouchOutFloatingViewListener != null) {
                mOnTouchOutFloatingViewListener.onTouchOutFloatingView();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking removes the pointer-index bits, so only the first finger going down counts;
        // moves and ups never fire the listener.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            if (mOnTouchOutFloatingViewListener != null && !isTouchOnDragView(ev.getX(), ev.getY())) {
                mOnTouchOutFloatingViewListener.onTouchOutFloatingView();
            }
        }
        // Returning the superclass result leaves the touch flowing to the children, so the
        // floating view still gets the touch that triggered the callback.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns the first DragFrameLayout among direct children, or null if there is none.
     */
    private DragFrameLayout findDragView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof DragFrameLayout) {
                return (DragFrameLayout) child;
            }
        }
        return null;
    }

    /**
     * Both points are in this container's coordinates, because the event's getX/getY and the
     * child's getX/getY are both relative to it. The edges are inclusive: a child at x=100 with
     * width 50 accepts x from 100 to 150. With no drag child this returns false, so every
     * touch-down counts as outside.
     */
    private boolean isTouchOnDragView(float touchRawX, float touchRawY) {
        DragFrameLayout view = findDragView();
        if (view == null) {
            return false;
        }

        float absX = view.getX();
        float absY = view.getY();
        int width = view.getWidth();
        int height = view.getHeight();

        boolean xInBounds = touchRawX >= absX && touchRawX <= absX + width;
        boolean yInBounds = touchRawY >= absY && touchRawY <= absY + height;

        return xInBounds && yInBounds;
    }

    public interface OnTouchOutFloatingViewListener {
        void onTouchOutFloatingView();
    }
}
