/*
 * Translates player and gesture events into calls on QMTBottomBarPlugin. Heartbeats, play, pause
 * and error refresh the times and play state, panel visibility and orientation changes recompute
 * the screen value, and horizontal gestures become seeks. getScreenValue derives the layout mode
 * from the audio state and the screen-mode and rotate plugin infos. mIsProgressSeeking brackets a
 * gesture seek, so startSeek runs once per gesture and stopSeek only after one began. The plugin
 * holds this receiver between page attach and detach.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.OnErrorEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.OnHeartbeatEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.OnQMTPanelVisibilityChangedEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTRotatePluginInfo;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.common.QMTUtils;
import com.tencent.qqlive.plugin.gesture.event.OnQMTHorizontalScrollingEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTTouchUpOrCancelEvent;
import com.tencent.qqlive.plugin.scale.gesture.StartScaleEvent;
import com.tencent.qqlive.plugin.screenrotate.event.OnQMTOrientationChangeEvent;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton.ScreenValue;

import org.greenrobot.eventbus.Subscribe;

public class QMTBottomBarPluginReceiver extends VMTBasePluginReceiver<QMTBottomBarPlugin> {

    private static final String TAG = "BottomBarPluginReceiver";

    private boolean mIsMidAdCountDowning;
    /**
     * Set on the first horizontal scroll of a gesture and cleared when touch-up, cancel or a scale
     * start ends it.
     */
    private boolean mIsProgressSeeking;

    public QMTBottomBarPluginReceiver() {
    }

    private ScreenValue getScreenValue() {
        // Checked in order: no context gives OTHER_SCREEN, audio playing overrides every screen
        // mode, and portrait full screen is tested before the small-screen split.
        if (mPlayerContext == null) {
            return ScreenValue.OTHER_SCREEN;
        }

        if (mAttachedPlugin != null && QMTUtils.isAudioPlaying(mAttachedPlugin.getContext())) {
            return ScreenValue.AUDIO_PLAYING_SCREEN;
        }

        IQMTScreenModePluginInfo screenModePluginInfo = mPlayerContext.getPluginInfo(IQMTScreenModePluginInfo.class);
        IQMTRotatePluginInfo rotatePluginInfo = mPlayerContext.getPluginInfo(IQMTRotatePluginInfo.class);
        // Without both infos no mode can be derived, so OTHER_SCREEN is used.
        if (screenModePluginInfo == null || rotatePluginInfo == null) {
            return ScreenValue.OTHER_SCREEN;
        }
        //竖屏全屏
        if (rotatePluginInfo.isPortraitScreen() && !screenModePluginInfo.isSmallScreen()) {
            return ScreenValue.FULL_VERTICAL_SCREEN;
        }

        if (screenModePluginInfo.isSmallScreen()) {
            if (screenModePluginInfo.isVerticalStream()) {
                return ScreenValue.SMALL_VERTICAL_SCREEN;
            } else {
                return ScreenValue.SMALL_COMMON_SCREEN;
            }
        }

        // A full screen that is not portrait ends here as OTHER_SCREEN.
        return ScreenValue.OTHER_SCREEN;
    }

    private void stopSeek() {
        // Touch-up or scale events with no gesture seek in progress are ignored, so a plain tap
        // never runs the plugin's stopSeek or posts a seek.
        if (!mIsProgressSeeking) {
            return;
        }

        mAttachedPlugin.stopSeek();
        mIsProgressSeeking = false;
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        mAttachedPlugin.setReceiver(this);
    }

    @Override
    protected void onAttachedToPlayer() {
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, (oldState, newState) -> {
            if (newState == null) {
                return;
            }

            // The cases fall through: COMPLETION refreshes play state, screen value and times;
            // LOADING_VIDEO refreshes screen value and times; VIDEO_PREPARED refreshes only times.
            switch ((VMTPlayerState) newState.getValue()) {
                case COMPLETION:
                    mAttachedPlugin.updatePlayState();
                case LOADING_VIDEO:
                    mAttachedPlugin.setScreenValue(getScreenValue());
                case VIDEO_PREPARED:
                    mAttachedPlugin.updateDuration();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void onDetachedFromPage() {
        mAttachedPlugin.setReceiver(null);
    }

    @Subscribe
    public void onHeartbeat(OnHeartbeatEvent event) {
        mAttachedPlugin.updateDuration();
    }

    @Subscribe
    public void onPaused(OnPauseEvent event) {
        mAttachedPlugin.updatePlayState();
    }

    @Subscribe
    public void onPlayed(OnPlayEvent event) {
        mAttachedPlugin.updatePlayState();
    }

    @Subscribe
    public void onQMTGestureSeekHorizontalEvent(final OnQMTHorizontalScrollingEvent event) {
        // The first scroll event of a gesture starts the seek, and later events only move it.
        if (!mIsProgressSeeking) {
            mAttachedPlugin.startSeek();
            mIsProgressSeeking = true;
        }
        // Passes the horizontal distance as a fraction of the width, which the plugin scales into
        // milliseconds.
        mAttachedPlugin.updateDurationByGestureSeek(event.getDistanceH() / event.getWight());
    }

    @Subscribe
    public void onQMTGestureUpOrCancelEvent(OnQMTTouchUpOrCancelEvent event) {
        stopSeek();
    }

    @Subscribe
    public void onQMTOrientationChangeEvent(OnQMTOrientationChangeEvent event) {
        mAttachedPlugin.setScreenValue(getScreenValue());
    }

    @Subscribe
    public void onQMTPanelVisibilityChangedEvent(OnQMTPanelVisibilityChangedEvent event) {
        // Visibility is applied first, then the screen value is recomputed from the current audio
        // and screen state.
        mAttachedPlugin.updateVisibility(event.isVisible());
        mAttachedPlugin.setScreenValue(getScreenValue());
    }

    @Subscribe
    public void onStartScaleEventEvent(StartScaleEvent event) {
        // A scale gesture ends any gesture seek in progress, the same as lifting the finger.
        stopSeek();
    }

    @Subscribe
    public void onnError(OnErrorEvent event) {
        mAttachedPlugin.updatePlayState();
    }
}
