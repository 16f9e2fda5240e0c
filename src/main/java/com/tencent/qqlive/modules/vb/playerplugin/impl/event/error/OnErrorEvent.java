/*
 * A deprecated state event that forwards a player error. It holds an ErrorInfo and a separate
 * quick-play flag captured at construction, independent of ErrorInfo's own quick-play field.
 * getSender is overridden only to add the deprecation mark and delegates unchanged.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.error;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 播放器发生错误时透传事件
 */
@Deprecated
public class OnErrorEvent extends BasePlayerStateEvent {
    /**
     * 错误信息
     */
    private final ErrorInfo mErrorInfo;
    /**
     * 是否快速播放
     */
    private final boolean mIsQuickPlay;

    @Deprecated
    public OnErrorEvent(ErrorInfo errorInfo, boolean isQuickPlay) {
        mErrorInfo = errorInfo;
        mIsQuickPlay = isQuickPlay;
    }

    @Override
    @Deprecated
    public Class<? extends VMTBasePlugin> getSender() {
        return super.getSender();
    }

    @Deprecated
    public ErrorInfo getErrorInfo() {
        return mErrorInfo;
    }

    @Deprecated
    public boolean isNotPay() {
        // A null ErrorInfo yields false instead of a NullPointerException; otherwise the result is
        // delegated to ErrorInfo.isNotPay.
        return mErrorInfo != null && mErrorInfo.isNotPay();
    }

    @Deprecated
    public boolean isQuickPlay() {
        return mIsQuickPlay;
    }
}
