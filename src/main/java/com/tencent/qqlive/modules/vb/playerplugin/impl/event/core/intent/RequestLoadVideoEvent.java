/*
 * Intent event wrapping the VMTVideoInfo to open; the start and end positions travel inside that
 * info, not in this event.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求按视频信息中的起止位置打开视频
 */
public class RequestLoadVideoEvent extends BasePlayerIntentEvent {
    private final VMTVideoInfo mVideoInfo;

    public RequestLoadVideoEvent(VMTVideoInfo videoInfo) {
        mVideoInfo = videoInfo;
    }

    public VMTVideoInfo getVideoInfo() {
        return mVideoInfo;
    }
}
