/*
 * Watches network and player events for the interrupt plugin and shows the mobile-data traffic
 * toast. On attach it registers itself with the plugin, applies the current network state and
 * starts observing the player state, so each video load resets the plugin. Every network change
 * first updates whether play may be requested, then switches on the new state: Wi-Fi resumes,
 * while mobile either continues with a toast or pauses. The toast is gated by a static flag shared
 * by every receiver. After one toast, later ones are skipped until the Wi-Fi branch here clears
 * the flag.
 */
package com.tencent.qqlive.plugin.networkinterrupt;

import android.util.Log;
import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestResumeDownloadEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.IActivityInfo;
import com.tencent.qqlive.plugin.network.INetworkInfo;
import com.tencent.qqlive.plugin.network.QMTNetworkState;
import com.tencent.qqlive.plugin.network.event.QMTOnNetworkChangedEvent;
import com.tencent.qqlive.plugin.networkinterrupt.event.RequestAllowUserPlayInMobileNetworkEvent;
import com.tencent.qqlive.plugin.networkinterrupt.view.NetworkToastTips;
import com.tencent.qqlive.plugin.networkinterrupt.view.ToastType;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTHideToastsEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowToastEvent;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.IQMTToastTip;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.QMTToastTipBuilder;
import com.tencent.qqlive.utils.AndroidUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("unchecked")
public class NetworkInterruptPluginReceiver extends VMTBasePluginReceiver<NetworkInterruptPlugin> {
    public static final String TAG = "NetworkInterruptPlugin";

    /**
     * Passed to setDuration of every traffic toast.
     */
    private static final int DEFAULT_TOAST_INTERVAL = 3000;
    /**
     * Static, so a toast shown by any receiver blocks the next one until the Wi-Fi branch resets
     * it.
     */
    public static boolean sUseMobileTrafficToastShow = false;
    /**
     * The toast last built here, kept so that hideToast can withdraw it.
     */
    private IQMTToastTip mToastTip;

    /**
     * Test-and-set on the static flag: the first call returns true and sets it, and later calls
     * return false whatever toastType is.
     */
    public boolean canShowToast(ToastType toastType) {
        if (sUseMobileTrafficToastShow) {
            return false;
        }
        sUseMobileTrafficToastShow = true;
        return true;
    }

    public void hideToast() {
        if (mToastTip != null) {
            mAttachedPlugin.postEvent(new RequestQMTHideToastsEvent(mToastTip));
            // Clearing the reference keeps a second call from posting another hide request.
            mToastTip = null;
        }
    }

    @Override
    protected void onAttachedToPlayer() {
        mAttachedPlugin.setReceiver(this);
        INetworkInfo networkInfo = getContext().getPluginInfo(INetworkInfo.class);
        // Applies the network state known at attach time; missing network info yields null, which
        // only records null as the current state. The previous state is null so the plugin uses
        // its stored state.
        onNetworkStateChanged(networkInfo == null ? null : networkInfo.getNetworkState(), null);
        // Recomputed after the state above so the shared info starts with a play-available value.
        mAttachedPlugin.updatePlayAvailableState();

        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, (vmtPlayerInfo, observedState) -> {
            if (observedState == null) {
                return;
            }

            // Every transition into LOADING_VIDEO clears the per-video grant and the paused flag
            // for the new video.
            if (observedState.getValue() == VMTPlayerState.LOADING_VIDEO) {
                mAttachedPlugin.onLoadVideo();
            }
        });
    }

    @Override
    protected void onDetachedFromPlayer() {
        // Unregistering first stops the plugin from asking this detached receiver for toasts.
        mAttachedPlugin.setReceiver(null);
        hideToast();
    }

    public void onNetworkStateChanged(QMTNetworkState networkState, QMTNetworkState previousState) {
        // The state is recorded before the early return below, so the plugin's network state stays
        // current even for local videos.
        QMTNetworkState tempPre = mAttachedPlugin.updateInternalNetworkState(networkState, previousState);
        new StringBuilder().append("onNetworkStateChanged networkState:").append(networkState).append(" previousState:")
                .append(tempPre);
        if (networkState == null || mAttachedPlugin.isLocalVideo()) {
            return;
        }
        switch (networkState) {
            case WIFI:
                mAttachedPlugin.pausedByMobileNet(false);
                // Resets the static toast gate so the next switch to mobile can show the traffic
                // toast again.
                sUseMobileTrafficToastShow = false;
                mAttachedPlugin.postEvent(new RequestResumeDownloadEvent());
                // Play is requested only for a loaded video while play may be requested, so not
                // when the player was in the background at the last network change.
                if (mAttachedPlugin.isVideoLoaded() && mAttachedPlugin.isCanRequestPlay()) {
                    VMTPlayerLogger.i(TAG, "WIFI 网络下恢复播放");
                    mAttachedPlugin.postEvent(new RequestPlayEvent());
                }
                break;
            case MOBILE:
                // With any grant, downloading resumes and playInMobileNet shows the toast for
                // temporary grants. Without one, playback and downloading pause and the prompt
                // event is posted unless preloading.
                if (mAttachedPlugin.isCanPlayInMobileNet()) {
                    VMTPlayerLogger.i(TAG, "切换到移动网络，允许播放");
                    mAttachedPlugin.postEvent(new RequestResumeDownloadEvent());
                    mAttachedPlugin.playInMobileNet();
                } else {
                    VMTPlayerLogger.i(TAG, "切换到移动网络，暂停播放");
                    mAttachedPlugin.pausedByMobileNet(true);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onPlayEvent(OnPlayEvent onPlayEvent) {
        mAttachedPlugin.onPlay();
    }

    @Subscribe
    public void onQMTOnNetworkChangedEvent(QMTOnNetworkChangedEvent event) {
        IActivityInfo activityInfo = getContext().getPluginInfo(IActivityInfo.class);
        // Set before the state switch because the Wi-Fi branch reads it; missing activity info
        // counts as foreground.
        mAttachedPlugin.setCanRequestPlay(activityInfo == null || activityInfo.isPlayerInForeground());
        onNetworkStateChanged(event.getNetworkState(), event.getPreviousState());
        // Recomputed after the state change so the shared play-available flag follows it.
        mAttachedPlugin.updatePlayAvailableState();
    }

    @Subscribe
    public void onRequestAllowUserPlayInMobileNetworkEvent(RequestAllowUserPlayInMobileNetworkEvent event) {
        // Grants this player only; the grant is cleared when the plugin detaches.
        mAttachedPlugin.setCurrentPlayerCanPlayInMobileNet();
    }

    public void showMobileTrafficTips() {
        ToastType toastType = ToastType.MOBILE;
        VMTPlayerLogger.i(TAG, "showToast toastType:" + toastType);

        if (!canShowToast(toastType)) {
            VMTPlayerLogger.i(TAG, "showToast toast has been shown");
            return;
        }

        long videoFileSize = mAttachedPlugin.getVideoFileSizeFromDataSource();
        String trafficSize = null;
        if (videoFileSize > 0) {
            // The estimate is added only for a positive size; with size 0 the toast view is built
            // with null text.
            trafficSize = String.format(AndroidUtils.getString2(R.string.free_traffic_single_line_tips), trafficEvaluate(videoFileSize));
        }
        Log.d(TAG, "showMobileTrafficTips: " + videoFileSize + " " + trafficSize);

        View toastView = NetworkToastTips.createToastView(getContext().getAppContext(), toastType, trafficSize);
        // Stored so that hideToast can remove it later.
        mToastTip = new QMTToastTipBuilder(toastView, 2).setDuration(DEFAULT_TOAST_INTERVAL).build();
        mAttachedPlugin.postEvent(new RequestQMTShowToastEvent(mToastTip));
    }

    public void showToast() {
        // Shows nothing before init, when permission is permanent or absent, or while preloading.
        if (!isInited()) {
            return;
        }
        if (!mAttachedPlugin.isCanPlayInMobileNetTemporary()) {
            return;
        }
        if (mAttachedPlugin.getPlayerInfo().isPreload()) { // 预加载不弹流量提醒
            return;
        }
        showMobileTrafficTips();
    }

    /**
     * Rounds the size up in binary units. For example, 2,200,000,000 bytes is 2.049 GiB, giving
     * 2.1G; 5,000,000 bytes is 4.77 MiB, giving 5M; 300,000 bytes is 0.29 MiB, giving 0.3M. Input
     * of zero or less returns null.
     */
    public static String trafficEvaluate(long length) {
        if (length <= 0) {
            return null;
        }

        String trafficStr = "M";
        String trafficValue;
        if (length >= 1024 * 1024 * 1024) {
            trafficStr = "G";
            DecimalFormat df = new DecimalFormat(".0");
            df.setRoundingMode(RoundingMode.UP);
            // The .0 pattern keeps one decimal place for gigabytes.
            trafficValue = df.format(length / (1024f * 1024 * 1024));
        } else if (length >= 1024 * 1024) { // 1M 以上时为整数
            DecimalFormat df = new DecimalFormat("#");
            df.setRoundingMode(RoundingMode.UP);
            trafficValue = df.format(length / (1024f * 1024));
        } else { // 1M 以下时保留 1 位小数
            DecimalFormat df = new DecimalFormat("0.0");
            df.setRoundingMode(RoundingMode.UP);
            trafficValue = df.format(length / (1024f * 1024));
        }
        return trafficValue + trafficStr;
    }
}
