/*
 * Watches for long buffering on non-live playback and reacts on a timer. When buffering starts,
 * postTipsTask schedules two one-shot runnables on HandlerUtils. After 3000 ms a network check
 * runs; if the network is disconnected, it cancels both runnables, stops playback and requests an
 * error. After 10000 ms a suggest-pause toast is shown. removeTipsTask cancels both runnables and
 * sets the guard flag, and the receiver drives these calls from buffering, player-state and error
 * events.
 */
package com.tencent.qqlive.plugin.weaknetwork;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestStopEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.RequestErrorEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowToastEvent;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.QMTPlayerTopToast;
import com.tencent.qqlive.utils.AndroidUtils;

import app.capability.AppContext;
import capability.HandlerUtils;
import app.capability.NetworkStatus;

public class WeakNetworkTipsPlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {

    private static final String TAG = "WeakNetworkTipsPlugin";
    private static final int NETWORK_DETECT_INTERVAL = 3000;
    private static final int BUFFER_TIME_SHOW_PAUSE_TIPS = 10000;

    /**
     * Guards against scheduling twice during one buffering period; volatile makes writes visible
     * to other threads. After removeTipsTask(false) it stays true, so further postTipsTask calls
     * do nothing until removeTipsTask(true) clears it.
     */
    private volatile boolean mIsBuffering;
    IQMTWeakNetworkTipsPluginReceiver mReceiver;
    /**
     * Kept as single final instances so HandlerUtils.removeRunnable can find and cancel exactly
     * the ones that were posted.
     */
    private final SuggestPauseRunnable mSuggestPauseRunnable = new SuggestPauseRunnable();
    private final CheckNetConnectedStateRunnable mShowNetworkErrorRunnable = new CheckNetConnectedStateRunnable();

    private class SuggestPauseRunnable implements Runnable {
        @Override
        public void run() {
            if (canShowTips()) {
                showPauseTip();
            }
        }
    }

    /**
     * No tip is shown when the player has no current video or the video is live.
     */
    private boolean canShowTips() {
        VMTVideoInfo videoInfo = mPlayerContext.getPlayerInfo().getCurrentVideoInfo();
        return videoInfo != null && !VMTVideoInfoUtils.isLive(videoInfo);
    }

    private class CheckNetConnectedStateRunnable implements Runnable {
        @Override
        public void run() {
            // If the network is still connected at 3000 ms, nothing happens and the pause tip
            // stays scheduled.
            if (!NetworkStatus.isConnected(AppContext.getApplication())) {
                // Cancels the pending pause tip first, so a player that has been stopped and
                // failed does not later get a pause suggestion.
                removeAllRunnable();
                postEvent(new RequestStopEvent());
                showNetworkNotConnectedError();
            }
        }
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return WeakNetworkTipsPluginReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    public void postTipsTask() {
        if (mIsBuffering) {
            return;
        }
        mIsBuffering = true;
        HandlerUtils.postDelayed(mShowNetworkErrorRunnable, NETWORK_DETECT_INTERVAL);
        HandlerUtils.postDelayed(mSuggestPauseRunnable, BUFFER_TIME_SHOW_PAUSE_TIPS);
    }

    /**
     * Example: when buffering ends, removeTipsTask(true) sets the flag to false, so the next
     * buffering start posts again; an error calls removeTipsTask(false), which sets it to true.
     */
    public void removeTipsTask(boolean buffering) {
        removeAllRunnable();
        mIsBuffering = !buffering;
    }

    private void removeAllRunnable() {
        HandlerUtils.removeRunnable(mSuggestPauseRunnable);
        HandlerUtils.removeRunnable(mShowNetworkErrorRunnable);
    }

    void showPauseTip() {
        // Needs an attached receiver that allows the tip, and skips small screens.
        if (mReceiver != null && mReceiver.isNeedShowSuggestPauseTip() && !mReceiver.isSmallScreen()) {
            VMTVideoInfo info = getPlayerInfo().getCurrentVideoInfo();
            final CharSequence text;
            if (VMTVideoInfoUtils.isGaoTieMode(info)) {
                text = new SpannableStringBuilder(AndroidUtils.getString2(R.string.gt_weak_network_pause_tips));
            } else {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(AndroidUtils.getString2(R.string.weak_network_pause_tips));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(AndroidUtils.getColor2(R.color.pause_tips_low_resolution));
                // Colors characters 8 through 12 of the general string; setSpan throws if the
                // string is shorter than 13 characters.
                spannableStringBuilder.setSpan(colorSpan, 8, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                text = spannableStringBuilder;
            }
            // Group 2 replaces the toast's default group 3.
            postEvent(new RequestQMTShowToastEvent(new QMTPlayerTopToast(text)
                    .setMutexGroup(2)));
        }
    }

    private void showNetworkNotConnectedError() {
        // Skipped when the player already reports an error, so one failure is not reported twice.
        if (!VMTPlayerInfoUtils.isErrorState(getPlayerInfo())) {
            VMTPlayerLogger.i(TAG, "showNetworkNotConnectedError");
            ErrorInfo errorInfo = new ErrorInfo(0, 0, 0, "", null);
            RequestErrorEvent requestErrorEvent = new RequestErrorEvent(errorInfo);
            postEvent(requestErrorEvent);
        }
    }

    @Override
    protected void willDetachFromPlayer() {
        super.willDetachFromPlayer();
        // Cancels pending runnables and clears the flag so a later attachment can schedule again.
        removeTipsTask(true);
    }
}
