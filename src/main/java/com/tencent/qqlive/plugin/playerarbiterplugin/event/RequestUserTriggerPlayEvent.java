/*
 * Intent event carrying one immutable flag, set at construction, that says whether the user
 * started playback.
 */
package com.tencent.qqlive.plugin.playerarbiterplugin.event;

/**
 * 告诉仲裁插件播放是否由用户主动触发。
 */
public class RequestUserTriggerPlayEvent extends BaseIntentEvent {
    private final boolean mIsUserTrigger;

    public RequestUserTriggerPlayEvent(boolean isUserTrigger) {
        mIsUserTrigger = isUserTrigger;
    }

    public boolean isUserTrigger() {
        return mIsUserTrigger;
    }
}
