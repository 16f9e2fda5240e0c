/*
 * Drives the keep-screen-on plugin from the player's lifecycle. Playing turns the request on;
 * pause, completion and detaching turn it off; an explicit request event switches between auto and
 * manual mode. Because setKeepScreenOn ignores repeats, overlapping signals such as a pause after
 * completion change the count only once.
 */
package com.tencent.qqlive.plugin.keepscreenon;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

import org.greenrobot.eventbus.Subscribe;

public class QMTKeepScreenOnReceiver extends VMTBasePluginReceiver<QMTKeepScreenOnPlugin> {
    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // A player that is already loaded and playing when this attaches would not deliver a fresh
        // play event, so the request is raised here.
        if (VMTPlayerInfoUtils.isVideoLoaded(getContext().getPlayerInfo()) && getContext().getPlayerInfo().isPlaying()) {
            mAttachedPlugin.setKeepScreenOn(true);
        }
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, (playerInfo, observedState) -> {
            if (observedState == null) {
                return;
            }
            switch (observedState.getValue()) {
                // Completion releases the request as well, alongside the pause event.
                case COMPLETION: {
                    mAttachedPlugin.setKeepScreenOn(false);
                }
                break;
            }
        });
    }

    @Subscribe
    public void onPauseEvent(OnPauseEvent e) {
        mAttachedPlugin.setKeepScreenOn(false);
    }

    @Subscribe
    public void onPlayEvent(OnPlayEvent e) {
        mAttachedPlugin.setKeepScreenOn(true);
    }

    @Subscribe
    public void onRequestChangeKeepScreenOn(RequestChangeKeepScreenOnEvent e) {
        mAttachedPlugin.changeKeepScreenOn(e.isAutoKeepScreenOn(), e.isOpenKeepScreenOn());
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        // Gives up this instance's share of the count so a detached player no longer keeps the
        // window lit.
        mAttachedPlugin.setKeepScreenOn(false);
    }
}
