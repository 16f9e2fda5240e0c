/*
 * Payload-free state event announcing that a play request was intercepted because there is no
 * network. Its sender is fixed to NetworkInterruptPlugin.
 */
package com.tencent.qqlive.plugin.networkinterrupt.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin;

/**
 * 没有网络，播放请求被拦截。
 */
public class OnEventInterceptedInNoNetworkEvent implements IVMTStateEvent {

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return NetworkInterruptPlugin.class;
    }
}
