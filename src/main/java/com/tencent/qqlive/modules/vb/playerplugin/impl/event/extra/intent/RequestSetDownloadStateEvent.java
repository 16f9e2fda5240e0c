/*
 * Intent event carrying a download state code; any int is accepted, so values other than the two
 * documented codes reach the handler unchanged.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求设置下载状态（1 暂停，2 恢复）
 */
public class RequestSetDownloadStateEvent extends BasePlayerIntentEvent {
    private final int mDownloadState;

    public RequestSetDownloadStateEvent(int downloadState) {
        mDownloadState = downloadState;
    }

    public int getDownloadState() {
        return mDownloadState;
    }
}
