/*
 * Drives QMTVRVisionPlugin from player and panel events. On attach it watches the player state and
 * applies VR mode once the video is prepared. It refreshes the VR button whenever panel visibility
 * changes. On each screen-mode change it records whether the screen is small, leaving dual vision
 * first when the mode has just changed to small.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.OnQMTPanelVisibilityChangedEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.screenmanager.event.OnQMTScreenModeChangedEvent;

import observable.ObservedState;

import org.greenrobot.eventbus.Subscribe;

public class QMTVRVisionBaseReceiver extends VMTBasePluginReceiver<QMTVRVisionPlugin> {

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();

        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, this::onPlayerStateChanged);
    }

    @Subscribe
    public void onBottomBarShow(OnQMTPanelVisibilityChangedEvent event) {
        // The event's visibility value is not read; refreshButton takes its state from player
        // info.
        mAttachedPlugin.refreshButton();
    }

    protected void onPlayerStateChanged(ObservedState<VMTPlayerState> oldState, ObservedState<VMTPlayerState> newState) {
        if (newState == null) {
            return;
        }
        // Only VIDEO_PREPARED applies VR mode; every other state is ignored.
        if (newState.getValue() == VMTPlayerState.VIDEO_PREPARED) {
            mAttachedPlugin.setVRMode();
        }
    }

    @Subscribe
    public void onScreenRotate(OnQMTScreenModeChangedEvent event) {
        // Dual vision is left only on an actual change to small screen, while the small-screen
        // flag is recorded on every event.
        if (event.hasChanged() && event.isSmallScreen()) {
            mAttachedPlugin.exitVRDualVisionMode();
        }
        mAttachedPlugin.setIsSmallScreen(event.isSmallScreen());
    }
}
