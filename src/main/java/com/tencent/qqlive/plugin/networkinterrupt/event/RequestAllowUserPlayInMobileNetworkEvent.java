/*
 * Payload-free intent event that getReceiver routes to NetworkInterruptPlugin. Sending it asks
 * that plugin to let the current player play on a mobile network.
 */
package com.tencent.qqlive.plugin.networkinterrupt.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin;

/**
 * 请求允许当前播放器在移动网络下播放。
 */
public class RequestAllowUserPlayInMobileNetworkEvent implements IVMTIntentEvent {

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return NetworkInterruptPlugin.class;
    }
}
