/*
 * Payload-free state event. getSender returns the generic VMTBasePlugin class rather than one
 * concrete plugin.
 */
package com.tencent.qqlive.plugin.scale.gesture;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 第二根手指落下，开始双指缩放。由长视频和短视频的缩放插件发出。
 */
public class StartScaleEvent implements IVMTStateEvent {

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return VMTBasePlugin.class;
    }
}
