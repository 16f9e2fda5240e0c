/*
 * Intent event with no payload; its only job is to be routed, through getReceiver, to the
 * picture-in-picture plugin class.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Closes the picture-in-picture window.
 */
public class RequestExitPipEvent implements IVMTIntentEvent {
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTPipPlugin.class;
    }
}
