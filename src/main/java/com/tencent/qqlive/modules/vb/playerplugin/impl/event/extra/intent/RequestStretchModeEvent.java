/*
 * Intent event carrying one integer stretch mode for the picture, stored unchecked and read back
 * by the handler through the getter.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求设置画面拉伸模式
 */
public class RequestStretchModeEvent extends BasePlayerIntentEvent {
    private final int mStretchMode;

    public RequestStretchModeEvent(int stretchMode) {
        mStretchMode = stretchMode;
    }

    public int getStretchMode() {
        return mStretchMode;
    }
}
