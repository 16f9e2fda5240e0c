/*
 * Intent event whose only payload is the requested background-play flag. The flag is fixed at
 * construction and read through isKeepPlayBackground.
 */
package com.tencent.qqlive.plugin.playerarbiterplugin.event;

/**
 * 请求开启或关闭后台播放。
 */
public class RequestChangeKeepPlayBackgroundEvent extends BaseIntentEvent {
    private final boolean mIsKeepPlayBackground;

    public RequestChangeKeepPlayBackgroundEvent(boolean isKeepPlayBackground) {
        mIsKeepPlayBackground = isKeepPlayBackground;
    }

    public boolean isKeepPlayBackground() {
        return mIsKeepPlayBackground;
    }
}
