/*
 * Subscribes on the EventBus to panel visibility changes and hands only the visible flag to the
 * attached container plugin's onPanelVisible. It keeps no state of its own.
 */
package com.tencent.qqlive.qmtplayer.plugin.centersmall;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.OnQMTPanelVisibilityChangedEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows and hides the small-screen centre container with the control panels.
 */
public class QMTSmallCenterReceiver extends VMTBasePluginReceiver<QMTSmallCenterContainerPlugin> {

    @Subscribe
    public void onQMTPanelVisibilityChangedEvent(OnQMTPanelVisibilityChangedEvent event) {
        mAttachedPlugin.onPanelVisible(event.isVisible());
    }
}
