/*
 * Connects player state and event-bus requests to QMTTipsManagerPlugin. On attach it registers
 * itself with the plugin and observes two VMTPlayerInfo properties. The first is the buffering
 * flag: true requests a loading tip and false hides state tips. The second is the player state,
 * which hides tips, starts a load-time loading tip, or requests an error, depending on the state.
 * Request events for errors, loading, toasts and delayed loading are forwarded to the matching
 * plugin method on the main thread. A local buffering flag is kept here for the plugin to read
 * through isPlayerBuffering.
 */
package com.tencent.qqlive.plugin.tipsmanager;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.OnHeartbeatEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.screenrotate.event.OnQMTOrientationChangeEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTDelayShowLoadingTipsEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTHideErrorEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTHideStateTipsEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTHideToastsEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowErrorEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowLoadingEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowToastEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QMTTipsManagerPluginReceiver extends VMTBasePluginReceiver<QMTTipsManagerPlugin> implements ITipsManagerPluginReceiver {
    /**
     * Written by the buffering observer and reset to false on load, stop, prepare and play.
     */
    private boolean mIsBuffering = false;

    /**
     * Splits a millisecond offset into hours, minutes and seconds and picks the shortest matching
     * format string. For example, 3,725,000 ms gives 3725 s, which is 1 h 2 min 5 s, and uses the
     * with-hour string; 65,000 ms gives 1 min 5 s. Minutes wrap at 60 because whole hours are
     * counted separately. An offset under one second falls through to the seconds-only string.
     */
    private String getContinuePlayLoadingInfo(long startTimeMs) {
        int totalSeconds = (int)(startTimeMs / 1000);
        int second = totalSeconds % 60;
        int minute = totalSeconds / 60 % 60;
        int hour = totalSeconds / 3600;
        if (hour > 0) {
            return String.format(mPlayerContext.getAppContext().getString(R.string.last_watch_position_withhour) , hour, minute, second);
        } else if (minute > 0) {
            return String.format(mPlayerContext.getAppContext().getString(R.string.last_watch_position), minute, second);
        }
        return String.format(mPlayerContext.getAppContext().getString(R.string.last_watch_position_second), second);
    }


    /**
     * Returns null here, so the plugin builds START_LOAD_VIDEO tips with null text unless a
     * subclass overrides this.
     */
    @Override
    public String getLoadingInfo(VMTPlayerInfo playerInfo, IQMTTipsPluginDataSource dataSource) {
        return null;
    }

    @Override
    public boolean isCannotShowLoading() {
        return false;
    }

    @Override
    public boolean isPlayerBuffering() {
        return mIsBuffering;
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // Registering first means the observer callbacks below, which go through the plugin, find
        // this receiver when they need isCannotShowLoading and getLoadingInfo.
        mAttachedPlugin.setReceiver(this);
        observe(VMTPlayerInfo.class, VMTPlayerInfo::isBuffering, (oldValue, newValue) -> {
            mIsBuffering = newValue;
            if (mIsBuffering) {
                mAttachedPlugin.requestShowLoading(RequestQMTShowLoadingEvent.Moment.BUFFERING);
            } else {
                mAttachedPlugin.hideStateTips();
            }
        });
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, (oldState, newState) -> {
            // A null state has nothing to act on, and states not listed in the switch are ignored.
            if (newState == null) {
                return;
            }
            VMTPlayerState state = (VMTPlayerState) newState.getState();
            switch (state) {
                case COMPLETION:
                    mAttachedPlugin.hideShowingToasts();
                    break;
                case LOADING_VIDEO:
                    onLoadVideo();
                    break;
                case STOPPED:
                    onStop();
                    break;
                case VIDEO_PREPARED:
                    onVideoPrepared();
                    break;
                case ERROR:
                    // The state's data, of whatever type, is forwarded unchanged as the error
                    // payload.
                    mAttachedPlugin.requestShowError(newState.getData(Object.class));
                    break;
                default:
                    break;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelayShowEvent(RequestQMTDelayShowLoadingTipsEvent event) {
        mAttachedPlugin.delayShowLoading(event.getDelayDuration());
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        mAttachedPlugin.hideStateTips();
        // After this the plugin checks mReceiver, finds it null, applies no loading veto, and
        // builds START_LOAD_VIDEO tips with empty text.
        mAttachedPlugin.setReceiver(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideErrorEvent(RequestQMTHideErrorEvent event) {
        mAttachedPlugin.hideError(event.getTip(), event.getErrorTipInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideStateTipsEvent(RequestQMTHideStateTipsEvent event) {
        mAttachedPlugin.hideStateTips();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideToastTipsEvent(RequestQMTHideToastsEvent event) {
        mAttachedPlugin.hideToasts(event.mToastTips);
    }

    /**
     * Clears state tips left from the previous video before requesting the load-time loading tip.
     */
    public void onLoadVideo() {
        mIsBuffering = false;
        mAttachedPlugin.hideStateTips();
        mAttachedPlugin.requestShowLoading(RequestQMTShowLoadingEvent.Moment.START_LOAD_VIDEO);
    }

    @Subscribe
    public void onOrientationChangeEvent(OnQMTOrientationChangeEvent event) {
        mAttachedPlugin.setSmallScreen(event.isFinalPortraitScreen());
    }

    @Subscribe
    public void onPlayEvent(OnPlayEvent event) {
        // Starting playback clears buffering and the current error but leaves any loading tip in
        // place.
        mIsBuffering = false;
        mAttachedPlugin.hideCurrentErrorTips();
    }

    @Subscribe
    public void onRefreshEvent(OnHeartbeatEvent event) {
        mAttachedPlugin.updateLoadingSpeed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowErrorEvent(RequestQMTShowErrorEvent event) {
        mAttachedPlugin.showError(event.getTip(), event.getErrorTipInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLoadingEvent(RequestQMTShowLoadingEvent event) {
        mAttachedPlugin.showLoading(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowToastEvent(RequestQMTShowToastEvent event) {
        mAttachedPlugin.showToast(event.getToastTip());
    }

    /**
     * Stopping clears both state tips and toasts, whereas onVideoPrepared clears only state tips.
     */
    public void onStop() {
        mIsBuffering = false;
        mAttachedPlugin.hideStateTips();
        mAttachedPlugin.hideShowingToasts();
    }

    public void onVideoPrepared() {
        mIsBuffering = false;
        mAttachedPlugin.hideStateTips();
    }
}
