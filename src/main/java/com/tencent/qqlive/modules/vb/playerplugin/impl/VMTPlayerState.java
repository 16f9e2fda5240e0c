/*
 * Lifecycle states of the player plugin, with helpers that test membership, check whether a
 * transition is allowed, and tell whether a video is currently loaded.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

/**
 * player plugin state.
 */
public enum VMTPlayerState {
    INIT, // 初始

    LOADING_VIDEO, // 加载中

    VIDEO_PREPARING, // 准备中

    VIDEO_PREPARED, // 准备完成，可以播放

    PLAYING, // 播放中
    PAUSED, // 暂停

    STOPPED, // 停止
    COMPLETION, // 播放完毕
    PERMISSION_TIME_OUT, // 鉴权超时.

    ERROR; // 错误

    /**
     * Blocks only moves from ERROR, STOPPED or COMPLETION into VIDEO_PREPARING or VIDEO_PREPARED.
     * For example, STOPPED to VIDEO_PREPARED is false, while STOPPED to LOADING_VIDEO is true.
     */
    public boolean canSwitchToState(VMTPlayerState toState) {
        if (isOneOf(ERROR, STOPPED, COMPLETION)
                && toState.isOneOf(VMTPlayerState.VIDEO_PREPARING,
                VMTPlayerState.VIDEO_PREPARED)) {
            return false;
        }
        return true;
    }

    /**
     * Returns false when called with no states.
     */
    public boolean isOneOf(VMTPlayerState... states) {
        for (VMTPlayerState state : states) {
            if (state == this) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for LOADING_VIDEO, VIDEO_PREPARING, VIDEO_PREPARED, PLAYING and PAUSED.
     */
    public boolean isVideoLoaded() {
        return this != INIT && 
        this != VMTPlayerState.COMPLETION &&
        this != VMTPlayerState.STOPPED &&
        this != VMTPlayerState.PERMISSION_TIME_OUT &&
        this != VMTPlayerState.ERROR;
    }
}
