package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.event.OnQMTShowMorePanelEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

import org.greenrobot.eventbus.Subscribe;

/**
 * Opens the more panel when the more button asks for it.
 */
public class QMTMorePanelPluginReceiver extends VMTBasePluginReceiver<QMTMorePanelPlugin> {

    @Subscribe
    public void onShowMorePanelEvent(OnQMTShowMorePanelEvent event) {
        mAttachedPlugin.onShowPanelEvent();
    }
}
