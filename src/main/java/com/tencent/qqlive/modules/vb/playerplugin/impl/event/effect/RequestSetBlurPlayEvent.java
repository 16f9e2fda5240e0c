/*
 * Defines a player intent event whose field, constructor argument and getter all use the
 * BlurPlayParams type from an imported external package.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.effect;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

import app.alvomex.BlurPlayParams;

/**
 * 设置模糊播放 Event
 */
public class RequestSetBlurPlayEvent extends BasePlayerIntentEvent {
    /**
     * 模糊播放参数
     */
    private BlurPlayParams mBlurPlayParams;

    public RequestSetBlurPlayEvent(BlurPlayParams blurPlayParams) {
    }

    public BlurPlayParams getBlurPlayParams() {
        return null;
    }
}
