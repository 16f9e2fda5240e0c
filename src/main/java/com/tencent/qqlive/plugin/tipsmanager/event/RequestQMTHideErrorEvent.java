/*
 * Intent event routed to QMTTipsManagerPlugin asking to hide an error tip.
 */
package com.tencent.qqlive.plugin.tipsmanager.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin;
import com.tencent.qqlive.plugin.tipsmanager.statetip.IQMTStateTip;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTErrorTipInfo;

/**
 * 请求隐藏错误提示；没有指定提示时隐藏当前显示的错误。
 */
public class RequestQMTHideErrorEvent implements IVMTIntentEvent {
    /**
     * Nothing in this class assigns these fields, so getTip and getErrorTipInfo return null. By
     * the class contract, null means hiding the error currently shown.
     */
    private IQMTStateTip mTip;
    private QMTErrorTipInfo mErrorTipInfo;

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTTipsManagerPlugin.class;
    }

    public IQMTStateTip getTip() {
        return mTip;
    }

    public QMTErrorTipInfo getErrorTipInfo() {
        return mErrorTipInfo;
    }
}
