/*
 * Intent event routed to QMTTipsManagerPlugin requesting an error tip. The error info is fixed at
 * construction, and the default error UI setting is attached later through a chained setter.
 * String-keyed tags let an interceptor mark an event it reposts, so it can recognise that event
 * when it arrives again.
 */
package com.tencent.qqlive.plugin.tipsmanager.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin;
import com.tencent.qqlive.plugin.tipsmanager.statetip.IQMTStateTip;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTErrorTipInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求显示错误提示。errorInfo 是出错的信息（通常是播放器的 ErrorInfo），拦截器据此填好默认错误界面；
 * 标签让拦截器认出自己重发的事件。
 */
public class RequestQMTShowErrorEvent implements IVMTIntentEvent {
    private final Object mErrorInfo;
    private IQMTStateTip mTip;
    private QMTErrorTipInfo mErrorTipInfo;
    /**
     * Per-event map; calling addTag with an existing key overwrites the earlier value.
     */
    private final Map<String, Object> mTags = new HashMap<>();

    public RequestQMTShowErrorEvent(Object errorInfo) {
        mErrorInfo = errorInfo;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTTipsManagerPlugin.class;
    }

    public Object getErrorInfo() {
        return mErrorInfo;
    }

    public IQMTStateTip getTip() {
        return mTip;
    }

    public QMTErrorTipInfo getErrorTipInfo() {
        return mErrorTipInfo;
    }

    public RequestQMTShowErrorEvent setDefaultErrorUISetting(QMTErrorTipInfo errorTipInfo) {
        mErrorTipInfo = errorTipInfo;
        return this;
    }

    public void addTag(String key, Object value) {
        mTags.put(key, value);
    }

    /**
     * Returns null for an absent key, the same as for a key stored with a null value.
     */
    public Object getTag(String key) {
        return mTags.get(key);
    }
}
