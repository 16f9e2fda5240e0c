/*
 * Intent event that asks QMTRestModePlugin, the receiver returned by getReceiver, to switch to a
 * rest mode. It also carries a tips flag and a duration as public fields, and callers fill those
 * in directly.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.event;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.QMTRestModePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

public class RequestRestModeChangeEvent implements IVMTIntentEvent {
    public int restMode;
    public boolean needShowTips;
    public int duration;

    public RequestRestModeChangeEvent() {

    }
    /**
     * Only the mode is set here; needShowTips stays false and duration stays 0 unless assigned.
     */
    public RequestRestModeChangeEvent(int mode) {
        restMode = mode;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTRestModePlugin.class;
    }
}
