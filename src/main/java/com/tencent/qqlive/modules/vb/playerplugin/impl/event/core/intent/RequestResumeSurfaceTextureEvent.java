/*
 * Intent event asking the player to reuse the SurfaceTexture it currently holds; the event carries
 * a mutable success flag that stays false until setSuccess is called.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求播放器使用目前持有的SurfaceTexture事件
 */
public class RequestResumeSurfaceTextureEvent extends BasePlayerIntentEvent {
    private boolean mIsSuccess;

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public void setSuccess(boolean isSucess) {
        mIsSuccess = isSucess;
    }
}
