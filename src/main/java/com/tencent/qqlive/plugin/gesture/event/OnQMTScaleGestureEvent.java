/*
 * An immutable state event from the gesture plugin that carries the phase of a pinch gesture and
 * the system detector, which holds the current scale values.
 */
package com.tencent.qqlive.plugin.gesture.event;

import android.view.ScaleGestureDetector;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;

/**
 * 双指缩放手势的各阶段。
 */
public class OnQMTScaleGestureEvent implements IVMTStateEvent {
    /**
     * 0 缩放开始，1 缩放中，2 缩放结束。
     */
    private final int mPhase;
    /**
     * The live detector is passed by reference, so values read from it show its state at the time
     * of reading, not a snapshot from when the event was posted.
     */
    private final ScaleGestureDetector mDetector;

    /**
     * The phase is not range checked, so a value outside 0 to 2 would be passed on unchanged.
     */
    public OnQMTScaleGestureEvent(int phase, ScaleGestureDetector detector) {
        mPhase = phase;
        mDetector = detector;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTPlayerGesturePlugin.class;
    }

    public int getPhase() {
        return mPhase;
    }

    public ScaleGestureDetector getDetector() {
        return mDetector;
    }
}
