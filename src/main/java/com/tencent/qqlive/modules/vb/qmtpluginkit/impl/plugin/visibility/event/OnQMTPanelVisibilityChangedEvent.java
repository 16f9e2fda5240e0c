/*
 * A state event from QMTPanelVisibilityPlugin that carries the new panel visibility. The value is
 * fixed at construction, so every receiver reads the same state.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Sent whenever the control panels are shown or hidden.
 */
public class OnQMTPanelVisibilityChangedEvent implements IVMTStateEvent {
    /**
     * True when the panels became shown, false when they became hidden.
     */
    private final boolean mIsVisible;

    public OnQMTPanelVisibilityChangedEvent(boolean isVisible) {
        mIsVisible = isVisible;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Only the panel visibility plugin is named as sender.
     */
    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTPanelVisibilityPlugin.class;
    }
}
