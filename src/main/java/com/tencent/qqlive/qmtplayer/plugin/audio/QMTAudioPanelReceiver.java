/*
 * Relays player events to the attached audio panel plugin: EventBus subscriptions forward play,
 * pause, hide-panel and view-extend-finish events, and an observer on the player's state forwards
 * prepare and completion. The panel is also hidden when a switch between audio and video ends with
 * audio not playing.
 */
package com.tencent.qqlive.qmtplayer.plugin.audio;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audio.OnAudioVideoPlayerSwitchedEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.qmtplayer.plugin.audio.event.HideAudioPanelEvent;
import com.tencent.qqlive.qmtplayer.plugin.audio.event.QMTAudioPlayerViewExtendFinishEvent;

import observable.ObservedState;

import org.greenrobot.eventbus.Subscribe;

public class QMTAudioPanelReceiver extends VMTBasePluginReceiver<QMTAudioPanelPlugin> {

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // Registered on attach so the observer exists only while the receiver is bound to a
        // player; each state change then goes to onPlayerStateChanged.
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, this::onPlayerStateChanged);
    }

    @Subscribe
    public void onAudioVideoPlayerSwitchedEvent(final OnAudioVideoPlayerSwitchedEvent event) {
        // Switching into audio keeps the panel open; only a switch that leaves audio stopped hides
        // it.
        if (!event.isAudioPlaying()) {
            mAttachedPlugin.hideAudioPanel();
        }
    }

    @Subscribe
    public void onHideAudioPanelEvent(final HideAudioPanelEvent event) {
        mAttachedPlugin.hideAudioPanel();
    }

    @Subscribe
    public void onPauseEvent(OnPauseEvent onPauseEvent) {
        mAttachedPlugin.onPause();
    }

    @Subscribe
    public void onPlayEvent(OnPlayEvent onPlayEvent) {
        mAttachedPlugin.onPlay();
    }

    protected void onPlayerStateChanged(ObservedState<VMTPlayerState> oldState, ObservedState<VMTPlayerState> newState) {
        // A null new state carries no value to switch on, so it is ignored.
        if (newState == null) {
            return;
        }

        // Only VIDEO_PREPARED and COMPLETION reach the plugin. Every other state is dropped.
        switch (newState.getValue()) {
            case VIDEO_PREPARED:
                mAttachedPlugin.onVideoPrepare();
                break;
            case COMPLETION:
                mAttachedPlugin.onCompletion();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onQMTAudioPlayerViewExtendFinishEvent(final QMTAudioPlayerViewExtendFinishEvent event) {
        mAttachedPlugin.onAudioPlayerExtendFinish();
    }
}
