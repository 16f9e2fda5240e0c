/*
 * Intent event holding one flag for the original-colour mode: true asks to turn it on, false asks
 * to turn it off.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.effect;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求开关原色模式
 */
public class RequestSetOriginalColorEffectEvent extends BasePlayerIntentEvent {
    private final boolean mOpen;

    public RequestSetOriginalColorEffectEvent(boolean open) {
        mOpen = open;
    }

    public boolean isOpen() {
        return mOpen;
    }
}
