/*
 * FrameLayout that lets its children receive taps but takes over the gesture once the finger moves
 * past the touch slop. It then reports each step as an offset in raw screen coordinates.
 * onInterceptTouchEvent records the down point and decides when a drag starts; onTouchEvent turns
 * moves into onMove calls and up or cancel into onUp.
 */
package com.ixnevex.fc.component.core.view.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 拖拽view
 * */
public class DragFrameLayout extends FrameLayout {

    private int mInitialMotionX;
    private int mInitialMotionY;
    private int mLastMotionX;
    /**
     * Raw screen position of the previous event, used as the origin of the next move offset.
     */
    private int mLastMotionY;

    private int mTouchSlop;
    /**
     * Set once the slop is exceeded and cleared on DOWN and on every action other than MOVE.
     */
    private boolean mIsMoving;

    private OnTouchEventListener mEventListener;

    public DragFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // The slop in pixels, already scaled to the screen density.
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public void setEventListener(OnTouchEventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean original = super.onInterceptTouchEvent(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        Log.d("TAGTAG", "onInterceptTouchEvent " + action + ", " + original);
        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                mIsMoving = false;
                // Raw coordinates are used because the view moves under the finger, which makes
                // view-relative positions drift.
                mLastMotionX = (int) ev.getRawX();
                mLastMotionY = (int) ev.getRawY();
                mInitialMotionX = mLastMotionX;
                mInitialMotionY = mLastMotionY;

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (!mIsMoving) {
                    // 需要更新xy值，防止父容器调用完onTouch事件，又调用onInterceptTouchEvent的MOVE
                    mLastMotionX = (int) ev.getRawX();
                    mLastMotionY = (int) ev.getRawY();

                    float xDiff = Math.abs((float) (mLastMotionX - mInitialMotionX));
                    float yDiff = Math.abs(mLastMotionY - mInitialMotionY);

                    // Squared distance is compared with the squared slop. With a slop of 8, moving
                    // 6 and 6 gives 72 > 64, so a drag starts.
                    if (xDiff * xDiff + yDiff * yDiff > mTouchSlop * mTouchSlop) {
                        // Stops ancestors from stealing the drag.
                        requestDisallowInterceptTouchEvent(true);
                        mIsMoving = true;
                    }
                }

                if (mIsMoving) {
                    // Returning true sends CANCEL to the child and routes the rest of the gesture
                    // to onTouchEvent.
                    return true;
                }
                break;
            }
            default: {
                mIsMoving = false;
                break;
            }
        }
        return original;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                requestDisallowInterceptTouchEvent(true);

                // 不能直接用getX(int x, int y)，因为可能视图已移动，event.getY()是移动前的位置
                if (mEventListener != null) {
                    // The first two arguments are the previous position, not the down point; the
                    // offsets are the movement since the last event.
                    mEventListener.onMove(mLastMotionX, mLastMotionY, x - mLastMotionX, y - mLastMotionY);
                }

                // 更新移动
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mEventListener != null) {
                    // Fires for cancel too, so an interrupted drag still snaps to an edge or saves
                    // its position.
                    mEventListener.onUp(x, y);
                }

                break;
            }
        }

        // Consuming every event keeps MOVE and UP coming here even when no child took the DOWN.
        return true;
    }

    public interface OnTouchEventListener {
        /**
         * 处理move事件
         */
        void onMove(int initialX, int initialY, int moveXOffset, int moveYOffset);

        /**
         * 处理up事件
         */
        void onUp(int x, int y);
    }

}
