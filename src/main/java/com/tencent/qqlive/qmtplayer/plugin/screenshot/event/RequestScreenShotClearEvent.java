/*
 * Has no fields: the event itself is the request, and getReceiver routes it to the screenshot
 * plugin.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.QMTScreenShotPlugin;

/**
 * Drops the kept screenshot.
 */
public class RequestScreenShotClearEvent implements IVMTIntentEvent {
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTScreenShotPlugin.class;
    }
}
