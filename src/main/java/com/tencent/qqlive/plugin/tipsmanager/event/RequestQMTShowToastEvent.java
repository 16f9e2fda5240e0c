/*
 * Wraps one toast tip for the tips manager plugin, which getReceiver names as the receiver. The
 * tip is fixed at construction, and getToastTip returns that same reference.
 */
package com.tencent.qqlive.plugin.tipsmanager.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.IQMTToastTip;

/**
 * 请求显示一个顶部提示。
 */
public class RequestQMTShowToastEvent implements IVMTIntentEvent {
    private final IQMTToastTip mToastTip;

    public RequestQMTShowToastEvent(IQMTToastTip toastTip) {
        mToastTip = toastTip;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTTipsManagerPlugin.class;
    }

    public IQMTToastTip getToastTip() {
        return mToastTip;
    }
}
