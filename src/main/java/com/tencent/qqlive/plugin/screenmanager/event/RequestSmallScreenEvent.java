/*
 * Payload-free intent event routed to QMTScreenModePlugin, the counterpart of
 * RequestFullScreenEvent, asking to return to small screen.
 */
package com.tencent.qqlive.plugin.screenmanager.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin;

/**
 * 请求播放器切换回小屏。
 */
public class RequestSmallScreenEvent implements IVMTIntentEvent {

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTScreenModePlugin.class;
    }
}
