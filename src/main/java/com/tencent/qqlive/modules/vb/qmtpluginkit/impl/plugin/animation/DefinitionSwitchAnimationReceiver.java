/*
 * Connects the player to DefinitionSwitchAnimationPlugin. On attach it registers an interceptor
 * for definition-change events and observes the player state, and an @Subscribe handler forwards
 * switch-animation events. Each path calls one plugin method, and the interceptor is removed on
 * detach.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.event.QMTDefinitionSwitchAnimationEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

import observable.ObservedState;

import org.greenrobot.eventbus.Subscribe;

public class DefinitionSwitchAnimationReceiver extends VMTBasePluginReceiver<DefinitionSwitchAnimationPlugin> {


    private final IVMTIntentInterceptor<DefinitionAnimationEvent> mDefinitionChangeInterceptor =
        new IVMTIntentInterceptor<DefinitionAnimationEvent>() {
            @Override
            public void process(DefinitionAnimationEvent event, IVMTIntentInterceptorCallback callback) {
                // The plugin is updated before callback.onContinue, so the event goes on only
                // after the animation view models have seen it.
                mAttachedPlugin.onDefinitionChange(event.getVideoInfo());
                callback.onContinue();
            }
        };

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // Registered with the attached plugin as owner; onDetachedFromPlayer removes this same
        // instance, so the field must keep pointing to one object.
        getContext().addInterceptor(mAttachedPlugin, mDefinitionChangeInterceptor);
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, this::onPlayerStateChanged);
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        getContext().removeInterceptor(mDefinitionChangeInterceptor);
    }

    @Subscribe
    public void onQMTDefinitionSwitchAnimationEvent(final QMTDefinitionSwitchAnimationEvent event) {
        mAttachedPlugin.onDefinitionSwitchAnimationEvent(event);
    }

    /**
     * A prepared video lets the running switch animation finish.
     */
    protected void onPlayerStateChanged(ObservedState<VMTPlayerState> oldState, ObservedState<VMTPlayerState> newState) {
        // Acts only when the new state is VIDEO_PREPARED; the old state is not checked, and a null
        // or any other state is ignored.
        if (newState != null && newState.getValue() == VMTPlayerState.VIDEO_PREPARED) {
            mAttachedPlugin.onVideoPrepare();
        }
    }

}
