/*
 * Payload-free intent event routed to QMTTipsManagerPlugin. Unlike RequestQMTHideErrorEvent, it
 * targets every state tip rather than one error.
 */
package com.tencent.qqlive.plugin.tipsmanager.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin;

/**
 * 请求隐藏所有状态提示（错误、加载）。
 */
public class RequestQMTHideStateTipsEvent implements IVMTIntentEvent {

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTTipsManagerPlugin.class;
    }
}
