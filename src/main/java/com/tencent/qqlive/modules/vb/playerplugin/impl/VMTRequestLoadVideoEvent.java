/*
 * Intent event carrying the VMTVideoInfo to load. The info is fixed at construction and read back
 * unchanged through getVideoInfo.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求加载视频事件。
 */
public class VMTRequestLoadVideoEvent extends BasePlayerIntentEvent {

    private final VMTVideoInfo mVideoInfo;

    public VMTRequestLoadVideoEvent(VMTVideoInfo mVideoInfo) {
        this.mVideoInfo = mVideoInfo;
    }

    public VMTVideoInfo getVideoInfo() {
        return mVideoInfo;
    }

}
