/*
 * State event reporting a video track failure with its integer error code, which is stored as
 * received and exposed through the getter.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.track;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 视频轨道出错
 */
public class OnVideoTrackErrorEvent extends BasePlayerStateEvent {
    private final int mErrorCode;

    public OnVideoTrackErrorEvent(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
