/*
 * An intent event asking QMTPanelVisibilityPlugin to show or hide the control panels. The target
 * state is set once at construction.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Shows or hides the control panels.
 */
public class RequestSetPanelVisibilityEvent implements IVMTIntentEvent {
    /**
     * True requests showing and false requests hiding. Unlike RequestTogglePanelVisibilityEvent,
     * the result does not depend on the current state.
     */
    private final boolean mIsVisible;

    public RequestSetPanelVisibilityEvent(boolean isVisible) {
        mIsVisible = isVisible;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTPanelVisibilityPlugin.class;
    }
}
