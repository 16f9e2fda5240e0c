/*
 * Connects player state to the progress plugin. Stopped and prepared states clear the bar, while
 * completion, heartbeats, play, pause and error redraw it from player info. A scale gesture ends a
 * seek that is in progress.
 */
package com.tencent.qqlive.plugin.shortvideoprogress;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.OnErrorEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.OnHeartbeatEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.scale.gesture.StartScaleEvent;

import org.greenrobot.eventbus.Subscribe;

public class ShortVideoProgressPluginReceiver extends VMTBasePluginReceiver<ShortVideoProgressPlugin> {
    private static final String TAG = "ShortVideoProgressPluginReceiver";

    /**
     * Guards stopSeek below: the plugin's stopSeek runs only while this is true. It is cleared
     * afterwards, so a repeated call does nothing.
     */
    private boolean mIsProgressSeeking;
    @Override
    protected void onAttachedToPlayer() {
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, (info, observableState) -> {
            if (observableState == null) {
                return;
            }
            VMTPlayerState newState = observableState.getValue();
            switch (newState) {
                // A stopped or newly prepared video shows an empty bar, 0 of 0 with nothing
                // buffered.
                case STOPPED:
                case VIDEO_PREPARED:
                    mAttachedPlugin.resetProgressBar();
                    break;
                case COMPLETION:
                    // Completion redraws from player info rather than clearing, so the bar keeps
                    // the final position.
                    mAttachedPlugin.updateProgressBar();
                    break;
                default:
                    break;
            }
        });
    }

    @Subscribe
    public void onHeartbeat(OnHeartbeatEvent event) {
        // Each heartbeat redraws the bar. The plugin stops heartbeats for the length of a drag.
        mAttachedPlugin.updateProgressBar();
    }

    @Subscribe
    public void onPlayed(OnPlayEvent event) {
        mAttachedPlugin.updateProgressBar();
    }

    @Subscribe
    public void onPaused(OnPauseEvent event) {
        mAttachedPlugin.updateProgressBar();
    }

    @Subscribe
    public void onnError(OnErrorEvent event) {
        mAttachedPlugin.updateProgressBar();
    }

    @Subscribe
    public void onStartScaleEventEvent(StartScaleEvent event) {
        // A scale gesture ends an active seek through the same plugin stopSeek that runs when the
        // finger is lifted.
        stopSeek();
    }

    private void stopSeek() {
        if (mIsProgressSeeking) {
            mAttachedPlugin.stopSeek();
            mIsProgressSeeking = false;
        }
    }
}
