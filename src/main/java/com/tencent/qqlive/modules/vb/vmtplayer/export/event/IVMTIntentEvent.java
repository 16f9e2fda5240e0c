package com.tencent.qqlive.modules.vb.vmtplayer.export.event;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 意图事件：发给一个插件（接收者）去执行的请求。
 */
public interface IVMTIntentEvent {
    /**
     * 接收并处理该事件的插件类型。
     */
    Class<? extends VMTBasePlugin> getReceiver();
}
