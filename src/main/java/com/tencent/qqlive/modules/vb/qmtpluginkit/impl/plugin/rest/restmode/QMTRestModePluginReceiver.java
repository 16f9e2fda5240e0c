/*
 * Binds QMTRestModePlugin to the player and acts as its IQMTRestModeBridge, answering with values
 * read from shared plugin infos. Heartbeat, play, pause, screen-mode and rest request events, plus
 * player state changes, are forwarded to the plugin's public methods. The receiver also keeps the
 * rest icon view model in step: each timer tick refreshes its title, and each
 * OnRestModeChangedEvent refreshes its status. onAttachedToPlayer injects the bridge and registers
 * the countdown listener, and onDetachedFromPlayer undoes both.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.OnHeartbeatEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.IQMTRestModeBridge;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.event.OnRestModeChangedEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.event.RequestRestModeChangeEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.event.RequestRestModeSettingClickedEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChangeMonitor;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeCountDownTimer;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.BasePipShareInfo;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.screenmanager.event.OnQMTScreenModeChangedEvent;

import observable.ObservedState;

import org.greenrobot.eventbus.Subscribe;

/**
 * 休息模式基本组件
 *
 */
public class QMTRestModePluginReceiver extends VMTBasePluginReceiver<QMTRestModePlugin> implements IQMTRestModeBridge, RestModeCountDownTimer.OnCountDownTimeListener {

    private static final String TAG = "QMTTimedSleepPluginReceiver";

    /**
     * 休息模式icon的ViewModel
     */
    private RestModeIconViewModel mRestModeIconVM;

    /**
     * The icon is enabled only once the plugin has captured player info and casting is off.
     */
    protected boolean isIconEnable() {
        return mAttachedPlugin.mPlayerInfo != null && !isDlnaCasting();
    }

    /**
     * Returns a constant false here, so casting never disables the icon or the plugin's supplier.
     */
    @Override
    public boolean isDlnaCasting() {
        return false;
    }

    @Override
    public boolean isInPip() {
        // Reports false when no picture-in-picture info is registered.
        final BasePipShareInfo pipShareInfo = getContext().getPluginInfo(BasePipShareInfo.class);
        return pipShareInfo != null && pipShareInfo.inPip();
    }

    @Override
    public boolean isSmallScreen() {
        // With no screen mode info registered, both screen queries return false.
        IQMTScreenModePluginInfo screenModeInfo = mPlayerContext.getPluginInfo(IQMTScreenModePluginInfo.class);
        if (screenModeInfo != null) {
            return screenModeInfo.isSmallScreen();
        }
        return false;
    }

    @Override
    public boolean isVerticalStream() {
        IQMTScreenModePluginInfo screenModeInfo = mPlayerContext.getPluginInfo(IQMTScreenModePluginInfo.class);
        if (screenModeInfo != null) {
            return screenModeInfo.isVerticalStream();
        }
        return false;
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // 在 Receiver 中直接注入具体实现类到 Plugin
        mAttachedPlugin.setRestModeBridge(this);

        RestModeCountDownTimer.registerOnCountDownTimeListener(this);

        if (mRestModeIconVM == null) {
            // Created only once and not cleared on detach, so a reattach reuses it. Its visibility
            // is reset on each attach.
            mRestModeIconVM = new RestModeIconViewModel(mAttachedPlugin);
            mRestModeIconVM.buildIconStatus();
        }
        mRestModeIconVM.setVisibility(View.VISIBLE);

        // 监听播放器状态变化
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, this::onPlayerStateChanged);
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        // 解除注入
        mAttachedPlugin.setRestModeBridge(null);

        RestModeCountDownTimer.unregisterOnCountDownTimeListener(this);
    }

    @Subscribe
    public void onHeartbeat(OnHeartbeatEvent event) {
        mAttachedPlugin.onHeartbeat();
    }

    /**
     * 暂停时交给 Plugin 处理倒计时
     */
    @Subscribe
    public void onPauseEvent(OnPauseEvent event) {
        VMTPlayerLogger.i(TAG, "onPauseEvent");
        mAttachedPlugin.onPauseEvent();
    }

    @Subscribe
    public void onPlayEvent(OnPlayEvent event) {
        mAttachedPlugin.onPlayEvent();
    }

    protected void onPlayerStateChanged(ObservedState<VMTPlayerState> oldState, ObservedState<VMTPlayerState> newState) {
        if (newState == null) {
            return;
        }
        // LOADING_VIDEO cancels per-episode mode before hiding the view. COMPLETION hides the view
        // before checking whether to enter rest. Other states are ignored.
        switch (newState.get()) {
            case LOADING_VIDEO:
                mAttachedPlugin.onRequestLoadVideoEvent();
                mAttachedPlugin.updateVisibility(false);
                break;
            case COMPLETION:
                mAttachedPlugin.updateVisibility(false);
                // 按集休息时播放完成进入休息
                mAttachedPlugin.checkRestModeOnPlayComplete();
                break;
            case STOPPED:
                mAttachedPlugin.updateVisibility(false);
                break;
            default:
                break;
        }
    }

    /**
     * 屏幕模式切换时隐藏休息设置弹窗
     */
    @Subscribe
    public void onQMTScreenModeChangedEvent(OnQMTScreenModeChangedEvent event) {
        // Hides the view on any screen mode change.
        mAttachedPlugin.updateVisibility(false);
    }

    @Subscribe
    public void onRequestRestModeChangeEvent(RequestRestModeChangeEvent event) {
        // Every rest request goes through here, including those the plugin posts itself.
        mAttachedPlugin.onRequestRestModeChange(event);
    }


    @Subscribe
    public void onRequestRestModeSettingClickedEvent(RequestRestModeSettingClickedEvent event) {
        //显示休息弹窗
        mAttachedPlugin.updateVisibility(true);
    }

    @Subscribe
    public void onRestModeChangedEvent(OnRestModeChangedEvent event) {
        refreshRestIconStatus();
    }

    @Override
    public void onTime(int remainDuration) {
        if (mRestModeIconVM != null) {
            mRestModeIconVM.refreshTitle(remainDuration);
        }
    }

    protected void refreshRestIconStatus() {
        int currentMode = RestModeChangeMonitor.getCurrentMode();
        VMTPlayerLogger.i(TAG, "refreshRestIconStatus: currentMode = " + currentMode);
        if (mRestModeIconVM != null) {
            // Forces the icon visible before refreshing, even if it was hidden.
            if (mRestModeIconVM.getVisibility() != View.VISIBLE) {
                mRestModeIconVM.setVisibility(View.VISIBLE);
            }
            mRestModeIconVM.refreshIconStatus(isIconEnable());
        }
    }
}
