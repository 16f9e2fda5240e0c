/*
 * Checks seek requests. Only on mobile data does it first mark the current video as allowed on
 * mobile and then run the base mobile branch; any other state lets the seek through.
 */
package com.tencent.qqlive.plugin.networkinterrupt.interceptor;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.seek.RequestSeekEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.plugin.network.QMTNetworkState;
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin;

public class NetworkRequestSeekEventInterceptor extends BaseNetworkInterruptInterceptor<RequestSeekEvent> {

    public NetworkRequestSeekEventInterceptor(NetworkInterruptPlugin plugin) {
        super(plugin);
    }

    @Override
    protected boolean onProcess(QMTNetworkState networkState, boolean needHandlePlayState) {
        // Non-mobile states, including null, bypass the base branches entirely, so Wi-Fi does not
        // clear the paused-by-mobile flag and no no-network event is posted.
        if (networkState == QMTNetworkState.MOBILE) {
            mPlugin.setCurrentVideoCanPlayInMobileNet();
            return super.onProcess(networkState, needHandlePlayState);
        } else {
            return false;
        }
    }

    @Override
    public void process(RequestSeekEvent event, IVMTIntentInterceptorCallback callback) {
        // No event is stored, so the offline and local checks use the player's current video.
        processInternal(event, callback);
    }
}
