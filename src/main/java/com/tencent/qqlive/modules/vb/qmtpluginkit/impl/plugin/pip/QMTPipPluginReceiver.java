/*
 * Connects the pip plugin to player and page events, and acts as the plugin's pip bridge while it
 * is attached to the player. Play, pause, heartbeat, page stop, pip change, panel visibility,
 * audio/video switch and exit requests are each forwarded to one method of the attached plugin.
 * Three interceptors watch requests to show an error, a toast or a loading tip. Each one stops the
 * request while the plugin's shared info reports pip mode and lets it through otherwise.
 * onAttachedToPlayer adds the bridge and the interceptors, and onDetachedFromPlayer removes them,
 * so the two methods must stay paired.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audio.OnAudioVideoPlayerSwitchedEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.OnHeartbeatEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.OnQMTPanelVisibilityChangedEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTNetworkInterruptInfo;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageStopEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowErrorEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowLoadingEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowToastEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 小窗组件
 */
public class QMTPipPluginReceiver extends VMTBasePluginReceiver<QMTPipPlugin> implements IQMTPipBridge {

    private static final String TAG = "QMTPipPluginReceiver";

    /**
     * Error tips are held back in pip mode, using the same rule as toasts (see decideIntercept).
     */
    private final IVMTIntentInterceptor<RequestQMTShowErrorEvent> mErrorInterceptor = new IVMTIntentInterceptor<RequestQMTShowErrorEvent>() {
        @Override
        public void process(RequestQMTShowErrorEvent event, IVMTIntentInterceptorCallback callback) {
            decideIntercept(callback);
        }
    };
    /**
     * Toasts follow the same pip rule as error tips.
     */
    private final IVMTIntentInterceptor<RequestQMTShowToastEvent> mToastInterceptor = new IVMTIntentInterceptor<RequestQMTShowToastEvent>() {
        @Override
        public void process(RequestQMTShowToastEvent event, IVMTIntentInterceptorCallback callback) {
            decideIntercept(callback);
        }
    };

    /**
     * Loading tips use a narrower rule: they are blocked only when the plugin is in pip and the
     * player is in ERROR. For example, in pip during normal playback the loading request
     * continues.
     */
    private final IVMTIntentInterceptor<RequestQMTShowLoadingEvent> mShowLoadingInterceptor = new IVMTIntentInterceptor<RequestQMTShowLoadingEvent>() {
        @Override
        public void process(RequestQMTShowLoadingEvent event, IVMTIntentInterceptorCallback callback) {
            // With no shared info the pip state is unknown, so the request continues instead of
            // being blocked.
            if (mAttachedPlugin.getSharedInfo() == null) {
                callback.onContinue();
                return;
            }
            if (mAttachedPlugin.getSharedInfo().inPip() && mPlayerContext.getPlayerInfo().getState() == VMTPlayerState.ERROR) {
                callback.onInterrupt(new Throwable("in pip error state"));
            } else {
                callback.onContinue();
            }
        }
    };

    /**
     * Calls exactly one callback method on every path. It continues when shared info is null or
     * the plugin is not in pip, and interrupts with a Throwable when it is in pip.
     */
    private void decideIntercept(IVMTIntentInterceptorCallback callback) {
        if (mAttachedPlugin.getSharedInfo() == null) {
            callback.onContinue();
            return;
        }
        if (mAttachedPlugin.getSharedInfo().inPip()) {
            callback.onInterrupt(new Throwable("in pip state!"));
        } else {
            callback.onContinue();
        }
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        // Whether to show the entry is checked again here, and again after an audio/video switch
        // or a panel visibility change.
        mAttachedPlugin.tryShowEntry();

        // The screen-mode info may be absent. In that case the stream ratio is not copied and the
        // plugin keeps its previous value.
        IQMTScreenModePluginInfo qmtScreenModePluginInfo = getContext().getPluginInfo(IQMTScreenModePluginInfo.class);
        if (qmtScreenModePluginInfo != null) {
            mAttachedPlugin.setStreamRatio(qmtScreenModePluginInfo.getStreamRatio());
        }
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // The bridge is set before the interceptors are registered, and it is cleared again in
        // onDetachedFromPlayer.
        mAttachedPlugin.setPipBridge(this);
        mPlayerContext.addInterceptor(mAttachedPlugin, mErrorInterceptor);
        mPlayerContext.addInterceptor(mAttachedPlugin, mToastInterceptor);
        mPlayerContext.addInterceptor(mAttachedPlugin, mShowLoadingInterceptor);
        // The mobile-network tip is shown only when the flag becomes TRUE. Changes to false or
        // null show nothing.
        observe(IQMTNetworkInterruptInfo.class, IQMTNetworkInterruptInfo::isPausedByMobileNet, (oldValue, newValue) -> {
            if (Boolean.TRUE.equals(newValue)) {
                mAttachedPlugin.showPipTips(R.string.pip_tips_mobile_network);
            }
        });
        // Playback reaching COMPLETION closes pip through finish, the same path used by
        // RequestExitPipEvent.
        observe(VMTPlayerInfo.class,VMTPlayerInfo::getObservableState, (oldState, newState) -> {
            if (newState != null && newState.getState() == VMTPlayerState.COMPLETION) {
                mAttachedPlugin.finish();
            }
        });
    }

    @Subscribe
    public void onAudioVideoPlayerSwitchedEvent(OnAudioVideoPlayerSwitchedEvent event) {
        mAttachedPlugin.tryShowEntry();
    }

    @Override
    protected void onDetachedFromPlayer() {
        // Removes the three interceptors added in onAttachedToPlayer and clears the bridge before
        // the base class detaches.
        mPlayerContext.removeInterceptor(mErrorInterceptor);
        mPlayerContext.removeInterceptor(mToastInterceptor);
        mPlayerContext.removeInterceptor(mShowLoadingInterceptor);
        mAttachedPlugin.setPipBridge(null);
        super.onDetachedFromPlayer();
    }

    @Subscribe
    public void onHeartbeat(OnHeartbeatEvent event) {
        // Each heartbeat refreshes the duration shown by the plugin.
        mAttachedPlugin.updateDuration();
    }

    @Subscribe
    public void onPageStopEvent(QMTOnPageStopEvent event) {
        mAttachedPlugin.onPageStop();
    }

    @Subscribe
    public void onPauseEvent(OnPauseEvent event) {
        mAttachedPlugin.onPauseEvent();
    }

    @Subscribe
    public void onPlayEvent(OnPlayEvent event) {
        mAttachedPlugin.onPlayEvent();
    }

    @Subscribe
    public void onQMTOnPipChangeEvent(QMTOnPipChangeEvent event) {
        mAttachedPlugin.onPipModeChange(event.isPip());
    }

    @Subscribe
    public void onQMTPanelVisibilityChangedEvent(OnQMTPanelVisibilityChangedEvent event) {
        mAttachedPlugin.tryShowEntry();
    }

    @Subscribe
    public void onRequestExitPipEvent(RequestExitPipEvent event) {
        mAttachedPlugin.finish();
    }

    /**
     * The bridge's answer: this receiver never stops the entry from showing.
     */
    @Override
    public boolean cannotShowEntry() {
        return false;
    }
}
