/*
 * A state event with no data: its type alone tells receivers that the page has paused, and the
 * sender is reported as the page plugin base class.
 */
package com.tencent.qqlive.plugin.common.event.activity;

import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 播放器所在页面暂停（由页面插件在页面生命周期回调中发出）。
 */
public class QMTOnPagePauseEvent implements IVMTStateEvent {

    /**
     * Returns the base class, so any page plugin subclass can send this event.
     */
    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return VMTBasePagePlugin.class;
    }
}
