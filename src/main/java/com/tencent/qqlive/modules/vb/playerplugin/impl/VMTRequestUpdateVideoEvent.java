/*
 * Intent event carrying the VMTVideoInfo to update with. The info is fixed at construction and
 * read back through getVideoInfo.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求更新视频信息事件。
 */
public class VMTRequestUpdateVideoEvent extends BasePlayerIntentEvent {

    private final VMTVideoInfo mVideoInfo;

    public VMTRequestUpdateVideoEvent(VMTVideoInfo mVideoInfo) {
        this.mVideoInfo = mVideoInfo;
    }

    public VMTVideoInfo getVideoInfo() {
        return mVideoInfo;
    }

}
