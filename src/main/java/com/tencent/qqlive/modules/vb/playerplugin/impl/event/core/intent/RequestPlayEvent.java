/*
 * Intent event asking the player plugin to start playback, with either an optional tag or a force
 * flag.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求开始播放事件
 */
public class RequestPlayEvent extends BasePlayerIntentEvent {
    private String mTag;
    /**
     * False unless the boolean constructor sets it; no constructor sets both the tag and the force
     * flag.
     */
    private boolean mForcePlay;

    public RequestPlayEvent() {
    }

    public String getTag() {
        return this.mTag;
    }

    public boolean isForcePlay() {
        return this.mForcePlay;
    }

    public RequestPlayEvent(boolean forcePlay) {
        this.mForcePlay = forcePlay;
    }

    public RequestPlayEvent(String tag) {
        this.mTag = tag;
    }
}
