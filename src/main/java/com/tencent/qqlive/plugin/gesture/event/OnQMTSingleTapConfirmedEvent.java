/*
 * An immutable state event from the gesture plugin that wraps the motion event for a tap that is
 * known not to be part of a double tap.
 */
package com.tencent.qqlive.plugin.gesture.event;

import android.view.MotionEvent;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;

/**
 * 确认是单击（排除了双击）。
 */
public class OnQMTSingleTapConfirmedEvent implements IVMTStateEvent {
    /**
     * The reference is stored as given, not copied.
     */
    private final MotionEvent mMotionEvent;

    public OnQMTSingleTapConfirmedEvent(MotionEvent motionEvent) {
        mMotionEvent = motionEvent;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTPlayerGesturePlugin.class;
    }

    public MotionEvent getMotionEvent() {
        return mMotionEvent;
    }
}
