/*
 * Intent event carrying the wanted preload flag; VMTPlayerInfo.isPreload exposes the current
 * value.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求切换预加载状态
 */
public class RequestChangePreloadStateEvent extends BasePlayerIntentEvent {
    private final boolean mPreload;

    public RequestChangePreloadStateEvent(boolean preload) {
        mPreload = preload;
    }

    public boolean isPreload() {
        return mPreload;
    }
}
