/*
 * Relays player signals to the attached arbiter plugin. On attach it registers itself as the
 * plugin's arbiter aspect and observes two things: the player state, where only VIDEO_PREPARED is
 * passed on, and the background-play flag from the back-play plugin info. Bus events for page
 * pause, resume, start and stop, play, user-trigger and keep-background requests become direct
 * plugin calls. The receiver keeps no state of its own, so all decisions are made by the plugin.
 */
package com.tencent.qqlive.plugin.playerarbiterplugin;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTBackPlayPluginInfo;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPagePauseEvent;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageResumeEvent;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageStartEvent;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageStopEvent;
import com.tencent.qqlive.plugin.playerarbiterplugin.event.RequestChangeKeepPlayBackgroundEvent;
import com.tencent.qqlive.plugin.playerarbiterplugin.event.RequestFlipKeepPlayBackgroundEvent;
import com.tencent.qqlive.plugin.playerarbiterplugin.event.RequestUserTriggerPlayEvent;

import org.greenrobot.eventbus.Subscribe;

public class QMTPlayerArbiterReceiver extends VMTBasePluginReceiver<QMTPlayerArbiterPlugin> implements QMTPlayerArbiterPlugin.IPlayerArbiterAspect {

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // Registering here lets the plugin call back into isNeedReloadVideo through this receiver.
        mAttachedPlugin.setPlayerArbiterAspect(this);
        // A null state is skipped, and every state other than VIDEO_PREPARED is ignored, so the
        // plugin hears only about the prepared moment.
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState,  (playerInfo, state) ->{
            if(state == null){
                return;
            }
            if(state.getState() == VMTPlayerState.VIDEO_PREPARED){
                mAttachedPlugin.videoPrepared();
            }
        });
        // Changes to the shared background-play flag take the same plugin path as an explicit
        // RequestChangeKeepPlayBackgroundEvent. A null flag is dropped rather than read as false.
        observe(IQMTBackPlayPluginInfo.class, IQMTBackPlayPluginInfo::isPlayBackground, (playBackgroundPluginInfo,keepPlayBackground) -> {
            if(keepPlayBackground == null){
                return;
            }
            mAttachedPlugin.changeKeepBackground(keepPlayBackground);
        });
    }

    @Override
    public boolean isNeedReloadVideo(VMTPlayerInfo playerInfo) {
        // This receiver never asks for a reload, whatever the player info holds.
        return false;
    }

    @Subscribe
    public void onChangeKeepPlayBackground(RequestChangeKeepPlayBackgroundEvent event){
        // Sets the keep-background flag to the requested value, unlike the flip handler below,
        // which toggles it.
        mAttachedPlugin.changeKeepBackground(event.isKeepPlayBackground());
    }

    @Subscribe
    public void onPagePauseEvent(QMTOnPagePauseEvent event){
        mAttachedPlugin.pagePause();
    }

    @Subscribe
    public void onPageResumeEvent(QMTOnPageResumeEvent event){
        mAttachedPlugin.pageResume();
    }

    @Subscribe
    public void onPageStartEvent(QMTOnPageStartEvent event){
        mAttachedPlugin.pageStart();
    }

    @Subscribe
    public void onPageStopEvent(QMTOnPageStopEvent event){
        mAttachedPlugin.pageStop();
    }

    @Subscribe
    public void onPlayEvent(OnPlayEvent event) {
        mAttachedPlugin.play();
    }

    @Subscribe
    public void onUserTriggerPlayEvent(RequestUserTriggerPlayEvent event) {
        // Passes the user-trigger flag through unchanged.
        mAttachedPlugin.setUserTrigger(event.isUserTrigger());
    }
    /**
     * This overloads the name of the handler above but takes the flip event. It forwards the
     * source page id, which may be the empty id set by the flip event's no-argument constructor.
     */
    @Subscribe
    public void onChangeKeepPlayBackground(RequestFlipKeepPlayBackgroundEvent event){
        mAttachedPlugin.flipKeepBackground(event.getFlipSourcePageId());
    }
}
