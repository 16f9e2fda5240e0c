/*
 * Lets an error handler post intent or state events through the error plugin, with the overload
 * picked by event type, and read the player info.
 */
package com.tencent.qqlive.plugin.playererror;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;

/**
 * 错误处理器借助错误插件发事件、读播放器信息。
 */
public interface IPostEventCallback {

    void sendEvent(IVMTIntentEvent event);

    void sendEvent(IVMTStateEvent event);

    VMTPlayerInfo getPlayerInfo();
}
