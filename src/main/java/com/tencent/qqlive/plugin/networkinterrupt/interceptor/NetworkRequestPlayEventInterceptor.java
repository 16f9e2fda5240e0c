/*
 * Checks play requests against the network, with outcomes that depend on whether a video is
 * already loaded. process stores the event; onProcess may first grant mobile playback for a forced
 * play that follows a mobile-network pause, and then the base dispatch runs. On mobile data the
 * resulting state is acted on through handlePlayState, and with no network only requests that have
 * no loaded video are blocked.
 */
package com.tencent.qqlive.plugin.networkinterrupt.interceptor;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.plugin.network.QMTNetworkState;
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin;

public class NetworkRequestPlayEventInterceptor extends BaseNetworkInterruptInterceptor<RequestPlayEvent> {
    private RequestPlayEvent mEvent;

    public NetworkRequestPlayEventInterceptor(NetworkInterruptPlugin plugin) {
        super(plugin);
    }

    @Override
    protected NetworkPlayState getNetworkPlayStateInMobileNetwork() {
        // With a loaded video, the permission picks AVAILABLE_MOBILE_NETWORK_PLAY or
        // DISABLE_IN_MOBILE_NETWORK. Without one, the base mapping to AVAILABLE or
        // DISABLE_IN_MOBILE_NETWORK applies.
        if (VMTPlayerInfoUtils.isVideoLoaded(mPlugin.getPlayerInfo())) {
            if (mPlugin.isCanPlayInMobileNet()) {
                return NetworkPlayState.AVAILABLE_MOBILE_NETWORK_PLAY;
            } else {
                return NetworkPlayState.DISABLE_IN_MOBILE_NETWORK;
            }
        } else {
            return super.getNetworkPlayStateInMobileNetwork();
        }
    }

    @Override
    protected void handlePlayState(NetworkPlayState networkPlayState) {
        // AVAILABLE_MOBILE_NETWORK_PLAY resumes play through the plugin and
        // DISABLE_IN_MOBILE_NETWORK marks playback paused by mobile data; AVAILABLE falls through
        // to the empty base hook.
        switch (networkPlayState) {
            case AVAILABLE_MOBILE_NETWORK_PLAY:
                mPlugin.playInMobileNet();
                break;
            case DISABLE_IN_MOBILE_NETWORK:
                mPlugin.pausedByMobileNet(true);
                break;
            default:
                super.handlePlayState(networkPlayState);
        }
    }

    /**
     * Unlike the base, posts no OnEventInterceptedInNoNetworkEvent, and lets the request through
     * whenever a video is loaded.
     */
    @Override
    protected boolean onNoNetwork() {
        // 没视频场景下没网只能拦截处理
        return !VMTPlayerInfoUtils.isVideoLoaded(mPlugin.getPlayerInfo());
    }

    @Override
    protected boolean onProcess(QMTNetworkState networkState, boolean needHandlePlayState) {
        // 强制播放且之前因移动网络暂停时，允许当前视频在移动网络下播放
        if (mEvent != null && mEvent.isForcePlay() && mPlugin.isPausedByMobileNet()) {
            // Granted before delegating, so the mobile branch reads isCanPlayInMobileNet after
            // this update. mEvent is null-checked because isNeedIntercept can run before any
            // process call.
            mPlugin.setCurrentVideoCanPlayInMobileNet();
        }
        return super.onProcess(networkState, needHandlePlayState);
    }

    @Override
    public void process(RequestPlayEvent event, IVMTIntentInterceptorCallback callback) {
        this.mEvent = event;
        processInternal(event, callback);
    }
}
