/*
 * Connects the lock-screen plugin to the rest of the player. It keeps the lock icon's visibility
 * in step with the screen mode and forces an unlock when the screen mode changes to a small
 * screen. It forwards explicit lock and unlock requests to the plugin. It refreshes the progress
 * bar on play, pause, error, heartbeat, prepared and completion.
 */
package com.tencent.qqlive.plugin.lockscreen;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.OnErrorEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.OnHeartbeatEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.screenmanager.event.OnQMTScreenModeChangedEvent;

import org.greenrobot.eventbus.Subscribe;

public class QMTLockScreenPluginReceiver extends VMTBasePluginReceiver<QMTLockScreenPlugin> {
    private static final String TAG = "QMTLockScreenPluginReceiver";

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // The observer covers later mode changes; showLockIconIfNeed applies the current mode
        // right away.
        observe(IQMTScreenModePluginInfo.class,
                IQMTScreenModePluginInfo::getScreenModeObservable,
                (pluginInfo, screenMode) -> showLockIcon(screenMode));
        showLockIconIfNeed();
        // Only COMPLETION and VIDEO_PREPARED refresh the bar; other states are ignored.
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, (playerInfo, observedState) -> {
            if (observedState == null) {
                return;
            }
            switch (observedState.getValue()) {
                case COMPLETION:
                case VIDEO_PREPARED: {
                    mAttachedPlugin.updateDuration();
                }
                break;
            }
        });
    }

    private void showLockIcon(Integer screenMode) {
        mAttachedPlugin.showLockIcon(screenMode);
    }

    private void showLockIconIfNeed() {
        IQMTScreenModePluginInfo screenModePluginInfo = getContext().getPluginInfo(IQMTScreenModePluginInfo.class);
        // With no screen-mode plugin present, mode 2 is assumed, which shows the lock icon; a null
        // mode from that plugin shows it too.
        Integer screenMode = screenModePluginInfo == null ? 2 : screenModePluginInfo.getScreenMode();
        showLockIcon(screenMode);
    }

    @Subscribe
    public void onQMTScreenModeChangedEvent(OnQMTScreenModeChangedEvent event) {
        if (event.isSmallScreen()) {//从全屏切到小窗或者非全屏，则自动解锁全屏
            // This runs whether or not the screen was locked, so an unlocked event is posted
            // either way, limited only by the unlock throttle.
            mAttachedPlugin.doUnLockScreen();
        }
    }

    @Subscribe
    public void onRequestLockScreenEvent(RequestLockScreenEvent event) {
        mAttachedPlugin.doLockScreen();
    }

    @Subscribe
    public void onRequestUnLockScreenEvent(RequestUnLockScreenEvent event) {
        mAttachedPlugin.doUnLockScreen();
    }

    @Subscribe
    public void onPlayer(OnPlayEvent event) {
        VMTPlayerLogger.i(TAG, "onPlayer");
        mAttachedPlugin.updateDuration();
    }

    @Subscribe
    public void onPaused(OnPauseEvent event) {
        VMTPlayerLogger.i(TAG, "onPaused");
        mAttachedPlugin.updateDuration();
    }

    @Subscribe
    public void onnError(OnErrorEvent event) {
        VMTPlayerLogger.i(TAG, "onnError");
        this.mAttachedPlugin.updateDuration();
    }

    @Subscribe
    public void onHeartbeat(OnHeartbeatEvent event) {
        // Heartbeats keep the bar's position current during playback.
        VMTPlayerLogger.i(TAG, "onHeartbeat");
        this.mAttachedPlugin.updateDuration();
    }
}
