/*
 * An immutable state event from the gesture plugin that carries a vertical swipe distance along
 * with the gesture view's size, the press point and the view's left edge. Receivers can use these
 * to scale the swipe and to tell which side of the view it started on.
 */
package com.tencent.qqlive.plugin.gesture.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;

/**
 * 竖直滑动中。
 */
public class OnQMTVerticalScrollingEvent implements IVMTStateEvent {
    private final float mDistanceV;
    private final int mWidth;
    /**
     * With the distance, this lets a receiver scale the swipe; for example, a distance of 200 on a
     * height of 800 is a quarter of the view.
     */
    private final int mHeight;
    private final float mTouchX;
    private final float mY;
    /**
     * Together with touchX and width, this lets a receiver work out which horizontal part of the
     * view the press was in.
     */
    private final int mLeft;

    /**
     * The parameters are positional and several share a type, so a swap between width and height,
     * or between touchX and y, would still compile; keep the order distanceV, width, height,
     * touchX, y, left.
     */
    public OnQMTVerticalScrollingEvent(float distanceV, int width, int height, float touchX, float y, int left) {
        mDistanceV = distanceV;
        mWidth = width;
        mHeight = height;
        mTouchX = touchX;
        mY = y;
        mLeft = left;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTPlayerGesturePlugin.class;
    }

    /**
     * 从按下点算起的竖直位移，向上为正。
     */
    public float getDistanceV() {
        return mDistanceV;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * 按下点的横坐标。
     */
    public float getTouchX() {
        return mTouchX;
    }

    /**
     * 按下点的纵坐标。
     */
    public float getY() {
        return mY;
    }

    /**
     * 手势视图的左边界。
     */
    public int getLeft() {
        return mLeft;
    }
}
