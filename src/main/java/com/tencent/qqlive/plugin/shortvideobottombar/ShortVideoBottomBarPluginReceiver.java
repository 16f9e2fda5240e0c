/*
 * Refreshes the plugin's remaining time in response to player activity. On attach it registers an
 * observer on the player state, reacting to prepared and completion. The pause, error, heartbeat
 * and play events reach the remaining handlers as EventBus subscribers. Every handler ends in the
 * same updateDuration call on the attached plugin.
 */
package com.tencent.qqlive.plugin.shortvideobottombar;

import androidx.annotation.NonNull;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.OnErrorEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.OnHeartbeatEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

import org.greenrobot.eventbus.Subscribe;

public class ShortVideoBottomBarPluginReceiver extends VMTBasePluginReceiver<ShortVideoBottomBarPlugin> {

    @Override
    protected void onAttachedToPlayer() {
        // Watches the observable state held by the player info; the callback receives that
        // observable as t.
        observe(VMTPlayerInfo.class, (info) -> info.getObservableState(), (o, t) -> {
            // No observable means no state to act on.
            if (t == null) {
                return;
            }

            VMTPlayerState state = t.getValue();

            // Other states need no refresh here because the subscribed events below cover them.
            switch (state) {
                case VIDEO_PREPARED:
                case COMPLETION:
                    mAttachedPlugin.updateDuration();
                    break;
                default:
                    break;
            }
        });
    }

    @Subscribe
    public void onPaused(@NonNull OnPauseEvent event) {
        mAttachedPlugin.updateDuration();
    }

    @Subscribe
    public void onnError(@NonNull OnErrorEvent event) {
        mAttachedPlugin.updateDuration();
    }

    @Subscribe
    public void onHeartbeat(@NonNull OnHeartbeatEvent event) {
        mAttachedPlugin.updateDuration();
    }

    @Subscribe
    public void onPlayed(@NonNull OnPlayEvent event) {
        mAttachedPlugin.updateDuration();
    }

}
