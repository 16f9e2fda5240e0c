package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.event;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.QMTMorePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Sent by the more plugin when its button was clicked in full screen; the more panel shows.
 */
public class OnQMTShowMorePanelEvent implements IVMTStateEvent {
    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTMorePlugin.class;
    }
}
