/*
 * Intent event routed to QMTTipsManagerPlugin carrying an immutable delay, in milliseconds, before
 * the loading tip appears.
 */
package com.tencent.qqlive.plugin.tipsmanager.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin;

/**
 * 请求延迟一段时间（毫秒）再显示加载提示。
 */
public class RequestQMTDelayShowLoadingTipsEvent implements IVMTIntentEvent {
    /**
     * Stored as a long with no range check, so a zero or negative value is passed to the receiver
     * unchanged.
     */
    private final long mDelayDuration;

    public RequestQMTDelayShowLoadingTipsEvent(long delayDuration) {
        mDelayDuration = delayDuration;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTTipsManagerPlugin.class;
    }

    public long getDelayDuration() {
        return mDelayDuration;
    }
}
