/*
 * A state event that only QMTRestModePlugin may send, announcing that the rest dialog's content
 * changed. It carries no data of its own.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview.event;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.QMTRestModePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Sent when the rest dialog shows new content.
 */
public class OnRestCountingUpdateEvent implements IVMTStateEvent {
    /**
     * The sender is fixed to the rest mode plugin for every instance.
     */
    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTRestModePlugin.class;
    }
}
