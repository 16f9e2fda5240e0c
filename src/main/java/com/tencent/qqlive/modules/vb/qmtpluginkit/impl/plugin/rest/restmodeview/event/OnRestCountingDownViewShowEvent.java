/*
 * State event from the rest-mode plugin whose only data is a public final flag for the rest
 * dialog's visibility, read directly as a field rather than through a getter.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview.event;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.QMTRestModePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Sent when the rest dialog appears (true) or goes away (false).
 */
public class OnRestCountingDownViewShowEvent implements IVMTStateEvent {
    public final boolean show;

    public OnRestCountingDownViewShowEvent(boolean show) {
        this.show = show;
    }

    /**
     * The sender is fixed to the rest-mode plugin class.
     */
    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTRestModePlugin.class;
    }
}
