/*
 * Base for state events sent from the player plugin; getSender always reports BaseVMTPlayerPlugin,
 * so subclasses only add their payload fields.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.base;

import com.tencent.qqlive.modules.vb.playerplugin.impl.BaseVMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 播放器状态事件基类
 */
public abstract class BasePlayerStateEvent implements IVMTStateEvent {
    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return BaseVMTPlayerPlugin.class;
    }
}
