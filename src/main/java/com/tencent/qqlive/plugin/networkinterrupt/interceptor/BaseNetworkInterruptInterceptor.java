/*
 * Decides whether a player intent event should be blocked because of the network. processInternal
 * is the entry point: it lets the event through while the plugin is not initialised, and otherwise
 * asks isNeedIntercept. That method skips offline and local videos, then passes the plugin's
 * current network state to onProcess, which picks a Wi-Fi, mobile or no-network branch. Subclasses
 * change the outcome by overriding the video checks, the mobile play state, handlePlayState,
 * onNoNetwork or onProcess. All mutable state lives in the shared NetworkInterruptPlugin.
 */
package com.tencent.qqlive.plugin.networkinterrupt.interceptor;

import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.network.QMTNetworkState;
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin;
import com.tencent.qqlive.plugin.networkinterrupt.event.OnEventInterceptedInNoNetworkEvent;

public abstract class BaseNetworkInterruptInterceptor<T extends IVMTIntentEvent> implements IVMTIntentInterceptor<T> {
    /**
     * Built from the runtime class, so log lines name the concrete subclass rather than this base.
     */
    private final String tag = getClass().getSimpleName();

    protected final NetworkInterruptPlugin mPlugin;

    public BaseNetworkInterruptInterceptor(NetworkInterruptPlugin mPlugin) {
        this.mPlugin = mPlugin;
    }

    /**
     * Intercepts exactly when the state computed for mobile data reports it cannot play.
     * handlePlayState runs only when the caller asks, so a query with false changes no play state.
     */
    private boolean onMobileNetwork(boolean needHandlePlayState) {
        NetworkPlayState networkState = getNetworkPlayStateInMobileNetwork();
        if (needHandlePlayState) {
            handlePlayState(networkState);
        }
        return !networkState.isCanPlay();
    }

    /**
     * Wi-Fi never intercepts, and it clears the plugin's paused-by-mobile flag as a side effect.
     */
    private boolean onWifiNetwork() {
        mPlugin.pausedByMobileNet(false);
        return false;
    }

    /**
     * Maps the plugin's mobile-play permission to AVAILABLE when granted and
     * DISABLE_IN_MOBILE_NETWORK otherwise; the log prints the negation as whether interception is
     * needed.
     */
    protected NetworkPlayState getNetworkPlayStateInMobileNetwork() {
        boolean needInterruptPlay = mPlugin.isCanPlayInMobileNet();
        VMTPlayerLogger.i(tag, "在移动网络是否需要拦截播放 = " + !needInterruptPlay);
        return needInterruptPlay ? NetworkPlayState.AVAILABLE : NetworkPlayState.DISABLE_IN_MOBILE_NETWORK;
    }

    protected boolean isLocalVideo() {
        return VMTVideoInfoUtils.isLocal(mPlugin.getPlayerInfo().getCurrentVideoInfo());
    }

    /**
     * Offline is checked before local, and either one returns false without reading the network
     * state. Public so callers other than processInternal can query too, passing false to skip
     * handlePlayState.
     */
    public final boolean isNeedIntercept(boolean needHandlePlayState) {
        if (isOfflineVideo()) {
            VMTPlayerLogger.i(tag, "isNeedIntercept offline video");
            return false;
        }
        if (isLocalVideo()) {
            VMTPlayerLogger.i(tag, "local offline video");
            return false;
        }
        QMTNetworkState nowNetworkState = mPlugin.getCurrentNetworkState();
        boolean result = onProcess(nowNetworkState, needHandlePlayState);
        VMTPlayerLogger.i(tag, "isNeedIntercept networkState:" + nowNetworkState + " result:" + result);
        return result;
    }

    protected boolean isOfflineVideo() {
        return VMTVideoInfoUtils.isOffLine(mPlugin.getPlayerInfo().getCurrentVideoInfo());
    }

    protected boolean onNoNetwork() {
        mPlugin.postEvent(new OnEventInterceptedInNoNetworkEvent());
        return true;
    }

    /**
     * A null state means no interception. Any state other than WIFI or MOBILE falls to
     * onNoNetwork, which here posts OnEventInterceptedInNoNetworkEvent and intercepts.
     */
    protected boolean onProcess(QMTNetworkState networkState, boolean needHandlePlayState) {
        if (networkState == null) {
            return false;
        }
        switch (networkState) {
            case WIFI:
                return onWifiNetwork();
            case MOBILE:
                return onMobileNetwork(needHandlePlayState);
            default:
                return onNoNetwork();
        }
    }

    /**
     * Ends in exactly one callback call, either onContinue or onInterrupt; an uninitialised plugin
     * always continues, without consulting the network.
     */
    public final void processInternal(T event, IVMTIntentInterceptorCallback callback) {
        if (!mPlugin.isInited()) {
            VMTPlayerLogger.i(tag, "processInternal isInited is false!");
            callback.onContinue();
            return;
        }

        // Passes true so the mobile branch also applies handlePlayState for real intents.
        if (isNeedIntercept(true)) {
            callback.onInterrupt(new Throwable("没允许移动网络下播放，所以拦截"));
        } else {
            callback.onContinue();
        }
    }

    /**
     * Hook for acting on the mobile play state; empty here, so the base only decides and never
     * changes playback.
     */
    protected void handlePlayState(NetworkPlayState networkPlayState) {
    }

}
