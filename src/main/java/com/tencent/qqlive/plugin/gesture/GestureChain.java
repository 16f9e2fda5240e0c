/*
 * Singly linked chain of touch handlers: each node holds its successor, and a touch event walks
 * from the head until a node both accepts it and consumes it. installView pushes the shared
 * PlayerGestureView down every node. The plugin callback and context are fixed at construction.
 */
package com.tencent.qqlive.plugin.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class GestureChain {
    /**
     * Successor node. Null marks the tail, where dealTouchEvent and dispatchTouchEvent stop and
     * return false.
     */
    private GestureChain mNext;
    protected Context mContext;
    protected PlayerGestureView mGestureView;
    protected IGestureControllerCallback mPlugin;

    protected GestureChain(IGestureControllerCallback plugin, Context context) {
        mPlugin = plugin;
        mContext = context;
    }

    /**
     *获取下一个手势拦截器
     */
    public GestureChain next() {
        return mNext;
    }

    /**
     * 添加下一个手势拦截器
     */
    protected GestureChain add(GestureChain gestureChain) {
        // Replaces any existing successor rather than inserting, so later nodes are cut off unless
        // the argument already links to them. Returning the argument lets calls chain to build a
        // list.
        mNext = gestureChain;
        return mNext;
    }

    /**
     * 安装手势View
     */
    public void installView(PlayerGestureView view) {
        mGestureView = view;
        if (mNext == null) {
            return;
        }
        mNext.installView(view);
    }

   /**
     * 手势处理
     * @param ev
     * @return
     */
    protected boolean dealTouchEvent(MotionEvent ev, int action) {
         // onTouchEvent runs only when shouldDetectGesture accepts the event. A false from
         // onTouchEvent still passes the event on.
         if (shouldDetectGesture(ev)) {
             if (onTouchEvent(ev, action)) {
                 return true;
             }
         }
        if (mNext != null) {
            return mNext.dealTouchEvent(ev, action);
        }

        return false;
    }

    protected boolean dispatchTouchEvent(MotionEvent ev, int action) {
        // Unlike dealTouchEvent, this only asks whether some node accepts the event and never
        // calls onTouchEvent.
        if (shouldDetectGesture(ev)) {
            return true;
        }
        if (mNext == null) {
            return false;
        }
        return mNext.dispatchTouchEvent(ev, action);
    }

    /**
     * 是否可以检测手势
     * @param event
     */
    abstract protected boolean shouldDetectGesture(MotionEvent event);

    /**
     * 处理Touch事件
     * @param event
     * @return
     */
    abstract protected boolean onTouchEvent(MotionEvent event, int action);

}
