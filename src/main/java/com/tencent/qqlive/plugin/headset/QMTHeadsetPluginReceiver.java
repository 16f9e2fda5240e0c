/*
 * Connects the headset plugin to the player. On attach it installs itself as the plugin's delegate
 * and forwards the player's mute flag to the plugin. When the plugin-installed event arrives, it
 * looks up the arbiter info once and uses it to report whether the player is in the foreground.
 * Detach clears the delegate and the arbiter info, so a later attach starts fresh.
 */
package com.tencent.qqlive.plugin.headset;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.event.OnVMTPlayerInstalledEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.playerarbiterplugin.QMTPlayerArbiterInfo;

import org.greenrobot.eventbus.Subscribe;

public class QMTHeadsetPluginReceiver extends VMTBasePluginReceiver<QMTHeadsetPlugin> implements IQMTHeadsetReceiverDelegate {
    QMTPlayerArbiterInfo mPlayerArbiterInfo;


    @Override
    public boolean isPageFront() {
        // Returns false until the arbiter info has been found, which blocks auto-play on headset
        // insert.
        return (mPlayerArbiterInfo != null && mPlayerArbiterInfo.isPlayerInForeground());
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        mAttachedPlugin.setReceiverDelegate(this);
        observe(VMTPlayerInfo.class, VMTPlayerInfo::isMute, (owner, isMute) -> {
            // A null mute value is treated as not muted.
            boolean isMuted = isMute == null ? false : isMute;
            mAttachedPlugin.setMutePlay(isMuted);
        });
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        mAttachedPlugin.setReceiverDelegate(null);
        mPlayerArbiterInfo = null;
    }

    @Subscribe
    public void onPluginInstalled(OnVMTPlayerInstalledEvent event) {
        // Looked up only once while attached; since detach clears the field, the next install
        // event after a reattach looks it up again.
        if (mPlayerArbiterInfo == null) {
            mPlayerArbiterInfo = mPlayerContext.getPluginInfo(QMTPlayerArbiterInfo.class);
        }
    }

    @Override
    public boolean isNeedHandlePlayByHeadsetStatus() {
        // Always true, so while attached the plugin always pauses or resumes playback on headset
        // changes.
        return true;
    }

}
