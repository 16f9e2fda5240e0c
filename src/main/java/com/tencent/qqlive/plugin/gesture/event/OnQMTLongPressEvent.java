/*
 * An immutable state event from the gesture plugin that holds the long-press position and the
 * width and height of the gesture view.
 */
package com.tencent.qqlive.plugin.gesture.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;

/**
 * 长按播放器画面，带按下位置和手势视图的宽高。
 */
public class OnQMTLongPressEvent implements IVMTStateEvent {
    private final float mPositionX;
    private final float mPositionY;
    /**
     * The view size travels with the press position, so a receiver can tell which part of the view
     * was pressed; for example, x 900 on a width of 1080 lies in the right sixth.
     */
    private final int mWidth;
    private final int mHeight;

    /**
     * The arguments are stored in the order given: position x, position y, width, height.
     */
    public OnQMTLongPressEvent(float positionX, float positionY, int width, int height) {
        mPositionX = positionX;
        mPositionY = positionY;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTPlayerGesturePlugin.class;
    }

    public float getPositionX() {
        return mPositionX;
    }

    public float getPositionY() {
        return mPositionY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
