/*
 * State event from NetworkInterruptPlugin, raised when playback is paused on a mobile network. It
 * carries the INetworkInterruptCallback given at construction. A subscriber can take the Activity
 * from it to ask the user, then call resumePlay if the user agrees.
 */
package com.tencent.qqlive.plugin.networkinterrupt.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.networkinterrupt.INetworkInterruptCallback;
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin;

/**
 * 因为处在移动网络，播放被暂停；页面可以通过回调让用户选择继续播放。
 */
public class OnPlayerPausedInMobileNetworkEvent implements IVMTStateEvent {
    private final INetworkInterruptCallback mPlayCallback;

    public OnPlayerPausedInMobileNetworkEvent(INetworkInterruptCallback playCallback) {
        mPlayCallback = playCallback;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return NetworkInterruptPlugin.class;
    }

    public INetworkInterruptCallback getPlayCallback() {
        return mPlayCallback;
    }
}
