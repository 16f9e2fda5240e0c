/*
 * Subscribes on the EventBus to the menu request and passes its show flag straight to the attached
 * plugin's show method. It keeps no state here.
 */
package com.tencent.qqlive.qmtplayer.plugin.sharemenu;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.qmtplayer.plugin.sharemenu.event.RequestDokiMenuShowEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows or hides the share menu on request.
 */
public class QMTDokiShareMenuReceiver extends VMTBasePluginReceiver<QMTDokiShareMenuPlugin> {

    @Subscribe
    public void onRequestDokiMenuShowEvent(RequestDokiMenuShowEvent event) {
        mAttachedPlugin.show(event.show);
    }
}
