package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.event;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.QMTRestModePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Sent when the rest mode changed; the new mode is read from RestModeChangeMonitor.
 */
public class OnRestModeChangedEvent implements IVMTStateEvent {
    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTRestModePlugin.class;
    }
}
