/*
 * Owns the player's tip UI, meaning loading and error state tips plus toasts, and passes requests
 * to a ToastManager and a StateTipsManager. The shared QMTTipsManagerPluginInfo is built in
 * onCreated and cleared in didDetachFromPlayer. The view model and both managers exist only
 * between onAttachedToPage and onDetachedFromPage, so every public method that reaches a manager
 * checks it for null first. onCreated must run before onAttachedToPage, or the managers are built
 * with a null info. Loading requests are posted as events that carry a default UI setting, and the
 * receiver's subscriber hands them back to showLoading.
 */
package com.tencent.qqlive.plugin.tipsmanager;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowErrorEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowLoadingEvent;
import com.tencent.qqlive.plugin.tipsmanager.statetip.IQMTStateTip;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTErrorTipInfo;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTLoadingTipInfo;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.IQMTToastTip;

import java.util.List;

import capability.NetworkObserver;
import app.capability.NetworkStatus;

public class QMTTipsManagerPlugin extends VMTBasePlugin<IQMTTipsPluginDataSource, QMTTipsManagerPluginInfo, VMTBasePluginViewConfig>
        implements NetworkObserver.Listener {

    private ToastManager mToastManager;
    private StateTipsManager mStateTipsManager;
    private QMTTipsManagerPluginInfo mPluginInfo;
    private QMTTipsVM mTipsVM;
    /**
     * Set by the receiver when it attaches to the player and set to null when it detaches;
     * isPlayerBuffering needs it to be set.
     */
    private ITipsManagerPluginReceiver mReceiver;

    /**
     * Non-positive delays are ignored, and so are calls made while the plugin is not attached to a
     * page.
     */
    public void delayShowLoading(long delayDuration) {
        if (mStateTipsManager != null && delayDuration > 0) {
            mStateTipsManager.delayOnShowLoading(delayDuration);
        }
    }

    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();
        // After this, getSharedInfo returns null and onSwitchFront does nothing.
        mPluginInfo = null;
    }

    Context getAppContext() {
        return mPlayerContext.getAppContext();
    }


    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTTipsManagerPluginReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    public void hideCurrentErrorTips() {
        if (mStateTipsManager != null) {
            mStateTipsManager.hideCurrentError();
        }
    }

    /**
     * When both arguments are null there is nothing to match, so the request falls back to hiding
     * whatever error is currently showing.
     */
    public void hideError(IQMTStateTip tip, QMTErrorTipInfo errorTipInfo) {
        if (mStateTipsManager != null) {
            if (errorTipInfo == null && tip == null) {
                mStateTipsManager.hideCurrentError();
            } else {
                mStateTipsManager.hideError(tip, errorTipInfo);
            }
        }
    }

    public void hideShowingToasts() {
        if (mToastManager != null) {
            mToastManager.hideShowingToasts(true);
        }
    }

    public void hideStateTips() {
        if (mStateTipsManager != null) {
            mStateTipsManager.hideStateTips();
        }
    }

    /**
     * A null or empty list means "hide every showing toast", not "hide none".
     */
    public void hideToasts(List<IQMTToastTip> toastTips) {
        if (toastTips == null || toastTips.size() == 0) {
            hideShowingToasts();
        } else {
            if (mToastManager != null) {
                mToastManager.hideToasts(toastTips, true);
            }
        }
    }

    boolean isPlayerBuffering() {
        return mReceiver.isPlayerBuffering();
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        // The view model is created before the managers because both constructors take it,
        // together with the info built in onCreated.
        mTipsVM = new QMTTipsVM(this);
        mTipsVM.setVisibility(View.VISIBLE);
        mToastManager = new ToastManager(mPlayerContext, mTipsVM, mPluginInfo);
        mStateTipsManager = new StateTipsManager(this, mTipsVM, mPluginInfo);
        NetworkObserver.register(this);
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        mPluginInfo = new QMTTipsManagerPluginInfo();
    }

    @Override
    protected void onDetachedFromPage() {
        super.onDetachedFromPage();
        // Tips are hidden while the managers still exist, and only then are the references
        // cleared. In the reverse order, hideStateTips and hideShowingToasts would quietly skip
        // their work.
        NetworkObserver.unregister(this);
        hideStateTips();
        hideShowingToasts();
        mTipsVM.setVisibility(View.GONE);
        mTipsVM.unregisterViewModel();
        mToastManager = null;
        mStateTipsManager = null;
        mTipsVM = null;
    }

    public void onSwitchBackground() {
        if (mToastManager != null) {
            mToastManager.hideShowingToasts(true);
        }
    }


    /**
     * Retries with a RequestPlayEvent only when the showing error is a default error info, not a
     * custom tip, with enableAutoRetryAfterSwitchToFront set, and the network is available.
     */
    public void onSwitchFront() {
        if (mPluginInfo != null && mPluginInfo.mShowingDefaultError != null) {
            if (NetworkStatus.isNetworkAvailable() && mPluginInfo.mShowingDefaultError.enableAutoRetryAfterSwitchToFront) {
                postEvent(new RequestPlayEvent());
            }
        }
    }

    public void requestShowError(Object payload) {
        postEvent(new RequestQMTShowErrorEvent(payload));
    }

    public void requestShowLoading(RequestQMTShowLoadingEvent.Moment moment) {
        // A BUFFERING request is dropped while any loading tip is already showing, so repeated
        // buffering notices do not re-post it. Requests for other moments always go through.
        if (moment == RequestQMTShowLoadingEvent.Moment.BUFFERING && mPluginInfo.isShowingLoading()) {
            return;
        }
        RequestQMTShowLoadingEvent event = new RequestQMTShowLoadingEvent(moment);
        event.setDefaultLoadingUISetting(createDefaultLoadingTip(event));
        postEvent(event);
    }

    /**
     * BUFFERING gets an empty-text tip with the animation and the speed view. START_LOAD_VIDEO
     * gets the animation without speed, with text from the receiver if one is set, otherwise
     * empty. Any other moment yields null.
     */
    private QMTLoadingTipInfo createDefaultLoadingTip(RequestQMTShowLoadingEvent event) {
        if (event.mEventMoment == RequestQMTShowLoadingEvent.Moment.BUFFERING) {
            return new QMTLoadingTipInfo("").setIsShowLoadingAnimation(true).setIsShowSpeedView(true);
        } else if (event.mEventMoment == RequestQMTShowLoadingEvent.Moment.START_LOAD_VIDEO) {
            String loadingInfo = "";
            if (mReceiver != null) {
                loadingInfo = mReceiver.getLoadingInfo(mPlayerContext.getPlayerInfo(), mDataSource);
            }
            return new QMTLoadingTipInfo(loadingInfo).setIsShowLoadingAnimation(true).setIsShowSpeedView(false);
        } else {
            return null;
        }
    }

    public void setReceiver(ITipsManagerPluginReceiver receiver) {
        mReceiver = receiver;
    }

    public void setSmallScreen(boolean isSmallScreen) {
        if (mToastManager != null) {
            mToastManager.setSmallScreen(isSmallScreen);
        }
    }

    public void showError(IQMTStateTip tip, QMTErrorTipInfo errorTipInfo) {
        if (mStateTipsManager != null) {
            mStateTipsManager.showError(tip, errorTipInfo);
        }
    }

    /**
     * Checks run in order: no event, then a receiver veto, then an ad playing. A custom tip or
     * preset setting is passed through unchanged. If the event carries neither, a default is built
     * from its moment, and this may still be null.
     */
    public void showLoading(RequestQMTShowLoadingEvent event) {
        if (event == null) {
            return;
        }
        if (mReceiver != null && mReceiver.isCannotShowLoading()) {
            return;
        }
        if (mPlayerContext.getPlayerInfo().isADPlaying()) {
            return;
        }
        IQMTStateTip tip = event.getTip();
        QMTLoadingTipInfo loadingTipInfo = event.getDefaultLoadingUISetting();
        if (mStateTipsManager != null) {
            if (tip != null || loadingTipInfo != null) {
                mStateTipsManager.showLoading(tip, loadingTipInfo);
            } else {
                loadingTipInfo = createDefaultLoadingTip(event);
                mStateTipsManager.showLoading(null, loadingTipInfo);
            }
        }
    }

    public void showToast(IQMTToastTip toastTip) {
        if (mToastManager != null) {
            mToastManager.showToast(toastTip);
        }
    }

    /**
     * Called by the receiver on every heartbeat; the speed is refreshed only while a loading tip
     * is showing.
     */
    public void updateLoadingSpeed() {
        if (mStateTipsManager != null && mPluginInfo.isShowingLoading()) {
            mStateTipsManager.updateSpeed(mPlayerContext.getPlayerInfo());
        }
    }

    @Override
    public QMTTipsManagerPluginInfo getSharedInfo() {
        return mPluginInfo;
    }
}
