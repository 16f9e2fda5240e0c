/*
 * Intent event carrying one flag for the channel logo: true asks for it to be shown, false asks
 * for it to be hidden.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求开关台标
 */
public class RequestSetPlayerLogoEvent extends BasePlayerIntentEvent {
    private final boolean mOpenLogo;

    public RequestSetPlayerLogoEvent(boolean openLogo) {
        mOpenLogo = openLogo;
    }

    public boolean isOpenLogo() {
        return mOpenLogo;
    }
}
