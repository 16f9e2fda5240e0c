/*
 * Turns two player events into error-plugin actions: a matching info code starts a URL refresh,
 * and an intercepted no-network load shows the no-network tip.
 */
package com.tencent.qqlive.plugin.playererror;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnInfoEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.networkinterrupt.event.OnEventInterceptedInNoNetworkEvent;

import org.greenrobot.eventbus.Subscribe;

public class QMTPlayerErrorPluginReceiver extends VMTBasePluginReceiver<QMTPlayerErrorPlugin> {

    @Subscribe
    public void onInfoEvent(OnInfoEvent onInfoEvent) {
        // info code 1007 triggers a video url refresh
        if (onInfoEvent.getWhat() == 1007) {
            mAttachedPlugin.updateVideoUrl();
        }
    }

    @Subscribe
    public void onNoNetworkOnLoadVideo(OnEventInterceptedInNoNetworkEvent onEventInterceptedInNoNetworkEvent) {
        // Raised when a load was intercepted because there is no network.
        mAttachedPlugin.showNoNetworkTips();
    }
}
