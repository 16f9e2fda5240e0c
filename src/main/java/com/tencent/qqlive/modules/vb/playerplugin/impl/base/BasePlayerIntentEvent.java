/*
 * Base for intent events that the player plugin handles; subclasses inherit VMTPlayerPlugin as the
 * fixed receiver and only add their own payload.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.base;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 播放器意图事件基类
 */
public class BasePlayerIntentEvent implements IVMTIntentEvent {
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return VMTPlayerPlugin.class;
    }
}
