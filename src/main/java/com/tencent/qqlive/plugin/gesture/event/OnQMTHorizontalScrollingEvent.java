/*
 * An immutable state event from the gesture plugin that reports the horizontal swipe distance
 * together with the gesture view's width.
 */
package com.tencent.qqlive.plugin.gesture.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;

/**
 * 水平滑动中。
 */
public class OnQMTHorizontalScrollingEvent implements IVMTStateEvent {
    private final float mDistanceH;
    /**
     * Together with the distance, this lets a receiver scale the swipe to the view; for example,
     * 270 on a 1080-wide view is a quarter of its width.
     */
    private final int mWidth;

    public OnQMTHorizontalScrollingEvent(float distanceH, int width) {
        mDistanceH = distanceH;
        mWidth = width;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTPlayerGesturePlugin.class;
    }

    /**
     * 从按下点算起的水平位移，向右为正。
     */
    public float getDistanceH() {
        return mDistanceH;
    }

    /**
     * 手势视图的宽度。
     */
    public int getWight() {
        return mWidth;
    }
}
