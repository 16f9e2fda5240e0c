package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * State events are posted and cancelled together with their sending plugin. Intent events take no
 * sender and apply to the whole player.
 */
public interface IVMTEventSender {

    /**
     * 发送一个插件间持久事件
     *
     * @param sender 发送事件的插件
     * @param event  事件
     */
    boolean postEvent(VMTBasePlugin<?, ?, ?> sender, IVMTStateEvent event);

    /**
     * 取消发送一个插件间持久事件的行为。
     *
     * @param sender 发送事件的插件
     * @param event  事件
     */
    void cancelEventDelivery(VMTBasePlugin<?, ?, ?> sender, IVMTStateEvent event);


    /**
     * 发送作用范围是整个播放器的意图事件
     *
     * @param event 事件
     */
    <T extends IVMTIntentEvent> boolean postEvent(T event);

}
