/*
 * Page-side callback handed out inside OnPlayerPausedInMobileNetworkEvent, so the page can resume
 * playback after asking the user.
 */
package com.tencent.qqlive.plugin.networkinterrupt;

import android.app.Activity;

/**
 * 因移动网络暂停后交给页面的回调：页面询问用户后可以继续播放。
 */
public interface INetworkInterruptCallback {

    Activity getActivity();

    /**
     * 用户同意在移动网络下播放。
     */
    void resumePlay();
}
