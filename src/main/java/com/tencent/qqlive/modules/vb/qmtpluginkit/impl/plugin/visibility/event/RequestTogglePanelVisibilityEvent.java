package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Shows the control panels when hidden and hides them when shown.
 */
public class RequestTogglePanelVisibilityEvent implements IVMTIntentEvent {
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTPanelVisibilityPlugin.class;
    }
}
