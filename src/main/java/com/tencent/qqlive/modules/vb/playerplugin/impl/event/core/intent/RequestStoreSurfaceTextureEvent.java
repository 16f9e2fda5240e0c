/*
 * Intent event asking the player to hold on to a SurfaceTexture; the event carries a mutable
 * success flag that stays false until setSuccess is called.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求播放器持有SurfaceTexture事件
 */
public class RequestStoreSurfaceTextureEvent extends BasePlayerIntentEvent {
    private boolean mIsSuccess;

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public void setSuccess(boolean isSucess) {
        mIsSuccess = isSucess;
    }
}
