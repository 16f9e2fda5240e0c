/*
 * Intent event routed to QMTTipsManagerPlugin that lists the toast tips to hide.
 */
package com.tencent.qqlive.plugin.tipsmanager.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.IQMTToastTip;

import java.util.Arrays;
import java.util.List;

/**
 * 请求隐藏指定的顶部提示；没有指定时隐藏所有正在显示的顶部提示。
 */
public class RequestQMTHideToastsEvent implements IVMTIntentEvent {
    public final List<IQMTToastTip> mToastTips;

    public RequestQMTHideToastsEvent(IQMTToastTip... toastTips) {
        // Arrays.asList wraps the varargs array in a fixed-size list. Calling with no arguments
        // gives an empty list, which is the hide-all case, and adding or removing elements throws
        // UnsupportedOperationException.
        mToastTips = Arrays.asList(toastTips);
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTTipsManagerPlugin.class;
    }
}
