/*
 * Intent event asking the player plugin to pause, with an optional tag and a flag for showing an
 * ad.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求暂停播放事件
 */
public class RequestPauseEvent extends BasePlayerIntentEvent {
    private String mTag;
    /**
     * Defaults to true, so the no-arg and tag-only constructors ask for the ad to be shown; the
     * tag stays null unless a constructor sets it.
     */
    private boolean mShowAD = true;

    public RequestPauseEvent() {
    }

    public String getTag() {
        return this.mTag;
    }

    public boolean isShowAD() {
        return this.mShowAD;
    }

    public RequestPauseEvent(boolean showAD) {
        this.mShowAD = showAD;
    }

    public RequestPauseEvent(String tag) {
        this.mTag = tag;
    }

    public RequestPauseEvent(String tag, boolean showAD) {
        this.mTag = tag;
        this.mShowAD = showAD;
    }
}
