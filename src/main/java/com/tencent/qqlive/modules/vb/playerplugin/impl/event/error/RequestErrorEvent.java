/*
 * An intent event that carries one ErrorInfo to be reported. The reference is stored as given, and
 * the constructor does not check it for null.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.error;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 播放器发生错误请求上报错误信息类
 */
public class RequestErrorEvent extends BasePlayerIntentEvent {
    /**
     * 错误信息
     */
    private final ErrorInfo mErrorInfo;

    public RequestErrorEvent(ErrorInfo errorInfo) {
        mErrorInfo = errorInfo;
    }

    public ErrorInfo getErrorInfo() {
        return mErrorInfo;
    }
}
