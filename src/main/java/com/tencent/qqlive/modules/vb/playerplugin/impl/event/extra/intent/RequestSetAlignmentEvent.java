/*
 * Intent event carrying one integer alignment code; the code is not validated here, so its meaning
 * and range rest with whoever handles the event.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求设置画面对齐方式
 */
public class RequestSetAlignmentEvent extends BasePlayerIntentEvent {
    private final int mAlignment;

    public RequestSetAlignmentEvent(int alignment) {
        mAlignment = alignment;
    }

    public int getAlignment() {
        return mAlignment;
    }
}
