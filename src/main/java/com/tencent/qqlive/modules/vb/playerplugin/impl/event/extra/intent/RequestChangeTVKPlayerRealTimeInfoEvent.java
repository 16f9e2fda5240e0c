/*
 * Intent event pairing an integer key with an untyped value for one real-time player setting;
 * because the value is an Object, the handler must know which type each key expects.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求设置播放器的一项实时信息
 */
public class RequestChangeTVKPlayerRealTimeInfoEvent extends BasePlayerIntentEvent {
    private final int mInfoKey;
    private final Object mInfoValue;

    public RequestChangeTVKPlayerRealTimeInfoEvent(int infoKey, Object infoValue) {
        mInfoKey = infoKey;
        mInfoValue = infoValue;
    }

    public int getInfoKey() {
        return mInfoKey;
    }

    public Object getInfoValue() {
        return mInfoValue;
    }
}
