/*
 * An immutable state event from the gesture plugin that wraps the motion event for a finger
 * lifting after a tap, sent before any double-tap check.
 */
package com.tencent.qqlive.plugin.gesture.event;

import android.view.MotionEvent;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;

/**
 * 单击抬起（不等待双击确认）。
 */
public class OnQMTSingleTapUpEvent implements IVMTStateEvent {
    /**
     * The reference is stored as given, not copied.
     */
    private final MotionEvent mMotionEvent;

    public OnQMTSingleTapUpEvent(MotionEvent motionEvent) {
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
