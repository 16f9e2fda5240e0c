/*
 * Carries no data. getReceiver routes it to the capture animation plugin, whose receiver calls
 * doCaptureAnimation when it arrives.
 */
package com.tencent.qqlive.qmtplayer.plugin.captureanimation;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * A screenshot started; the picture flashes.
 */
public class RequestCaptureAnimationEvent implements IVMTIntentEvent {
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTCaptureAnimationPlugin.class;
    }
}
