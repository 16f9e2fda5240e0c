/*
 * Intent event carrying a colour-blindness correction mode name; the string is stored as given,
 * with no check against known modes or for null.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.effect;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求切换色盲矫正模式（"DEFAULT" 为关闭）
 */
public class RequestSwitchColorBlindnessModeEvent extends BasePlayerIntentEvent {
    private final String mMode;

    public RequestSwitchColorBlindnessModeEvent(String mode) {
        mMode = mode;
    }

    public String getMode() {
        return mMode;
    }
}
