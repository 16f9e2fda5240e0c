/*
 * Checks video-load requests against the network, judging offline and local status from the
 * requested video rather than the current one. It reports every mobile state as AVAILABLE, so the
 * mobile-play setting is not consulted for loads.
 */
package com.tencent.qqlive.plugin.networkinterrupt.interceptor;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestLoadVideoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin;

public class NetworkRequestLoadVideoInterceptor extends BaseNetworkInterruptInterceptor<RequestLoadVideoEvent> {

    /**
     * Stored by process before processInternal runs; the video checks below read it, so they rely
     * on process having been called first.
     */
    private RequestLoadVideoEvent mEvent;

    public NetworkRequestLoadVideoInterceptor(NetworkInterruptPlugin plugin) {
        super(plugin);
    }

    @Override
    protected NetworkPlayState getNetworkPlayStateInMobileNetwork() {
        return NetworkPlayState.AVAILABLE;
    }

    @Override
    protected boolean isLocalVideo() {
        return VMTVideoInfoUtils.isLocalVideo(mEvent.getVideoInfo());
    }

    @Override
    protected boolean isOfflineVideo() {
        // Offline here means the requested video's play type equals 3.
        return mEvent.getVideoInfo().getPlayType() == 3;
    }

    @Override
    public void process(RequestLoadVideoEvent event, IVMTIntentInterceptorCallback callback) {
        this.mEvent = event;
        processInternal(event, callback);
    }
}
