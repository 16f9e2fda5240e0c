/*
 * Connects the player's state to WeakNetworkTipsPlugin. On attach it registers itself as the
 * plugin's receiver and observes buffering and player state, turning them into postTipsTask and
 * removeTipsTask calls. On detach it unlinks itself, and an error event cancels the timers while
 * keeping new ones blocked.
 */
package com.tencent.qqlive.plugin.weaknetwork;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.OnErrorEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;

import org.greenrobot.eventbus.Subscribe;

public class WeakNetworkTipsPluginReceiver extends VMTBasePluginReceiver<WeakNetworkTipsPlugin> implements IQMTWeakNetworkTipsPluginReceiver {

    @Override
    public boolean isNeedShowSuggestPauseTip() {
        return true;
    }

    @Override
    public boolean isSmallScreen() {
        // Missing screen-mode data counts as not small, so the pause tip may still show.
        return Boolean.TRUE.equals(getData(IQMTScreenModePluginInfo.class, IQMTScreenModePluginInfo::isSmallScreen));
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        mAttachedPlugin.mReceiver = this;
        observe(VMTPlayerInfo.class, VMTPlayerInfo::isBuffering, (oldValue, currentState) -> {
            // A false or null buffering value cancels the timers.
            if (Boolean.TRUE.equals(currentState)) {
                mAttachedPlugin.postTipsTask();
            } else {
                mAttachedPlugin.removeTipsTask(true);
            }
        });
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, (oldValue, currentState) -> {
            if (currentState == null) {
                return;
            }
            final VMTPlayerState state = currentState.getValue();
            switch (state) {
                case COMPLETION:
                case STOPPED:
                // Completion, stop or a fresh prepare cancels pending timers and allows scheduling
                // again.
                case VIDEO_PREPARED:
                    mAttachedPlugin.removeTipsTask(true);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        mAttachedPlugin.mReceiver = null;
    }

    @Subscribe
    public void onErrorEvent(OnErrorEvent event) {
        // Passing false leaves the plugin's flag set, so buffering after an error schedules
        // nothing until buffering ends or one of the listed states arrives.
        mAttachedPlugin.removeTipsTask(false);
    }
}
