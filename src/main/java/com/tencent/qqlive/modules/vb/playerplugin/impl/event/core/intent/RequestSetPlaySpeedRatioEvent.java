/*
 * Intent event carrying a speed ratio, the counterpart of VMTPlayerInfo.getPlaySpeedRatio.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求设置倍速
 */
public class RequestSetPlaySpeedRatioEvent extends BasePlayerIntentEvent {
    /**
     * Passed on as given; no range check is made here.
     */
    private final float mPlaySpeedRatio;

    public RequestSetPlaySpeedRatioEvent(float playSpeedRatio) {
        mPlaySpeedRatio = playSpeedRatio;
    }

    public float getPlaySpeedRatio() {
        return mPlaySpeedRatio;
    }
}
