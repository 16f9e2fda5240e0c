/*
 * An intent event with no payload, sent to QMTPanelVisibilityPlugin to restart the auto-hide
 * delay.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Starts the auto-hide delay of the shown panels again.
 */
public class RequestDelayPanelHideEvent implements IVMTIntentEvent {
    /**
     * The receiver is fixed, so every instance goes to the panel visibility plugin.
     */
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTPanelVisibilityPlugin.class;
    }
}
