/*
 * Intent event carrying a float audio gain ratio; the value is stored unchanged and not clamped,
 * so any range check belongs to the handler.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.volume;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求设置音量增益
 */
public class RequestSetAudioGainRatioEvent extends BasePlayerIntentEvent {
    private final float mAudioGainRatio;

    public RequestSetAudioGainRatioEvent(float audioGainRatio) {
        mAudioGainRatio = audioGainRatio;
    }

    public float getAudioGainRatio() {
        return mAudioGainRatio;
    }
}
