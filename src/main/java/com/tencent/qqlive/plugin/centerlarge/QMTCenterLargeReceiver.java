/*
 * Event receiver for QMTCenterContainerPlugin. It decides whether the center container is shown on
 * page attach and on panel visibility or audio/video switch events. Audio playback always forces
 * the container hidden, and otherwise the panel's visibility is followed.
 */
package com.tencent.qqlive.plugin.centerlarge;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audio.OnAudioVideoPlayerSwitchedEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.IQMTPanelVisibilityPluginInfo;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.OnQMTPanelVisibilityChangedEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

import org.greenrobot.eventbus.Subscribe;

public class QMTCenterLargeReceiver extends VMTBasePluginReceiver<QMTCenterContainerPlugin> {

    private static final String TAG = "QMTCenterLargeReceiver";


    @Override
    protected void onAttachedToPage() {
        // Refreshes the notch padding before the visibility decision, because it is needed whether
        // or not the container ends up shown.
        mAttachedPlugin.supportNotchDisplay();
        if (isAudioPlaying()) {
            mAttachedPlugin.updateVisibility(false);
            return;
        }
        IQMTPanelVisibilityPluginInfo panelVisibilityPluginInfo = mPlayerContext.getPluginInfo(IQMTPanelVisibilityPluginInfo.class);
        // If no panel visibility plugin is registered, the container defaults to visible.
        mAttachedPlugin.updateVisibility(panelVisibilityPluginInfo == null || panelVisibilityPluginInfo.isVisible());
    }

    @Subscribe
    public void onQMTPanelVisibilityChangedEvent(OnQMTPanelVisibilityChangedEvent event) {
        mAttachedPlugin.supportNotchDisplay();
        if (isAudioPlaying()) {
            mAttachedPlugin.updateVisibility(false);
            return;
        }
        // The right area still depends on the plugin's own isEnableShowRightSlide() check inside
        // updateVisibility.
        mAttachedPlugin.updateVisibility(event.isVisible());
    }

    @Subscribe
    public void onAudioVideoPlayerSwitchedEvent(OnAudioVideoPlayerSwitchedEvent event) {
        // Uses the event's own audio flag rather than isAudioPlaying(); the notch padding is not
        // refreshed here.
        mAttachedPlugin.updateVisibility(!event.isAudioPlaying());
    }

    private boolean isAudioPlaying() {
        return getContext().getPlayerInfo().isAudioPlaying().get();
    }
}
