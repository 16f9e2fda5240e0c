/*
 * Routes player signals into the play/pause plugin. A single-tap gesture toggles playback, while
 * play, pause, error and completion events refresh the playing flag shown by the indicator.
 */
package com.tencent.qqlive.plugin.shortvideoplaypause;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.gesture.event.OnQMTSingleTapUpEvent;

import org.greenrobot.eventbus.Subscribe;

public class ShortVideoPlayPausePluginReceiver extends VMTBasePluginReceiver<ShortVideoPlayPausePlugin> {
    @Override
    protected void onAttachedToPlayer() {
        // Only ERROR and COMPLETION refresh the flag here, because play and pause reach the plugin
        // through the event handlers below. Every other state goes to default and changes nothing.
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, (info, observableState) -> {
            if (observableState == null) {
                return;
            }
            VMTPlayerState newState = observableState.getValue();
            switch (newState) {
                case ERROR:
                case COMPLETION:
                    mAttachedPlugin.updatePlayState();
                    break;
                default:
                    break;
            }
        });
    }

    @Subscribe
    public void onPlayed(OnPlayEvent event) {
        mAttachedPlugin.updatePlayState();
    }

    @Subscribe
    public void onPaused(OnPauseEvent event) {
        mAttachedPlugin.updatePlayState();
    }

    @Subscribe
    public void onGestureSingleClickEvent(OnQMTSingleTapUpEvent event) {
        // Which request is sent depends on the player's state at the moment of the tap, not on
        // what the indicator shows.
        mAttachedPlugin.postPlayEvent();
    }
}
