/*
 * Play permission derived from network conditions. Each constant fixes at construction whether
 * playback may go ahead, and isCanPlay reads it; only DISABLE_IN_MOBILE_NETWORK yields false.
 */
package com.tencent.qqlive.plugin.networkinterrupt.interceptor;

/**
 * 按网络状况判断出的播放许可。
 */
public enum NetworkPlayState {
    /**
     * 可以播放。
     */
    AVAILABLE(true),
    /**
     * 移动网络下已获允许，可以播放。
     */
    AVAILABLE_MOBILE_NETWORK_PLAY(true),
    /**
     * 移动网络下未获允许，不能播放。
     */
    DISABLE_IN_MOBILE_NETWORK(false);

    private final boolean mCanPlay;

    NetworkPlayState(boolean canPlay) {
        mCanPlay = canPlay;
    }

    public boolean isCanPlay() {
        return mCanPlay;
    }
}
