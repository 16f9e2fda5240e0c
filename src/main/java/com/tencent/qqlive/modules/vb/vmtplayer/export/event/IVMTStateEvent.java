package com.tencent.qqlive.modules.vb.vmtplayer.export.event;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 状态事件：插件广播给播放器内所有收发站的状态变化。
 */
public interface IVMTStateEvent {
    /**
     * 允许发送该事件的插件类型。
     */
    Class<? extends VMTBasePlugin> getSender();
}
