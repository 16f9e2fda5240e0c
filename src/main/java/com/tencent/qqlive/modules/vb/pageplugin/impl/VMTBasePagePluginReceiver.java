/*
 * Watches the player's observable state once attached and passes only the loading, preparing,
 * prepared, completion and error states on to the attached page plugin. All other states are
 * ignored.
 */
package com.tencent.qqlive.modules.vb.pageplugin.impl;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

import observable.ObservedState;

public class VMTBasePagePluginReceiver<Plugin extends VMTBasePagePlugin<?>>
        extends VMTBasePluginReceiver<Plugin> {

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();

        // Registered only after the base attach runs, so no states are forwarded before the plugin
        // is attached.
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, this::onPlayerStateChanged);
    }

    protected void onPlayerStateChanged(ObservedState<VMTPlayerState> old,
                                        ObservedState<VMTPlayerState> current) {
        if (current == null) {
            return;
        }

        VMTPlayerState state = current.getValue();
        Plugin pagePlugin = mAttachedPlugin;
        switch (state) {
            case LOADING_VIDEO:
            case VIDEO_PREPARING:
            case VIDEO_PREPARED:
            case COMPLETION:
                pagePlugin.dispatchPlayerStateChanged(state);
                break;
            case ERROR:
                //error事件需要先于state通知
                pagePlugin.dispatchOnError(current.getExtra(ErrorInfo.class));
                pagePlugin.dispatchPlayerStateChanged(state);
                break;
            // Other states, such as playing or paused, are never passed on to the page callback.
            default:
                break;
        }
    }
}
