/*
 * An immutable state event from the gesture plugin that records where a double tap landed and
 * which view received it.
 */
package com.tencent.qqlive.plugin.gesture.event;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;

/**
 * 双击播放器画面，带点击位置和手势视图。
 */
public class OnQMTDoubleTapEvent implements IVMTStateEvent {
    /**
     * The coordinates are stored as given; this class does not state which coordinate space they
     * use.
     */
    private final float mX;
    private final float mY;
    /**
     * The view is held by reference rather than copied, so it reflects the view's current state
     * when it is read.
     */
    private final View mView;

    public OnQMTDoubleTapEvent(float x, float y, View view) {
        mX = x;
        mY = y;
        mView = view;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTPlayerGesturePlugin.class;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public View getView() {
        return mView;
    }
}
