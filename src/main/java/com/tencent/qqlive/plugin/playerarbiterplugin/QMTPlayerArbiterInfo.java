/*
 * Holds the arbiter's page and playback flags. The plugin in this package sets them through
 * package-private setters; other code reads them through the getters and canPlay.
 */
package com.tencent.qqlive.plugin.playerarbiterplugin;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.plugin.common.IActivityInfo;

/**
 * 播放仲裁插件信息
 */
public class QMTPlayerArbiterInfo extends IActivityInfo {
    // 是否为用户主动点击
    private boolean mIsUserTrigger;
    // 是否退出页面
    private boolean mIsStop;
    // 页面被压前是否在播放
    private boolean mIsPlayingBeforePause;
    /**
     * Whether the video may keep playing in the background; while it is set, canPlay skips the
     * stopped-page rule.
     */
    private boolean mKeepPlayBackground;
    // 当前页面是否在前台，播放器是否在当前页面
    private boolean mIsPlayerInForeground;

    /**
     * For a video player without background play on a stopped page, the answer is exactly whether
     * it was playing before the pause; for example, stop true and playingBeforePause true gives
     * true even for a preload. Every other case needs a user trigger or isAutoPlay, and no
     * preload.
     */
    public boolean canPlay(final VMTPlayerInfo playerInfo) {
        boolean isFilmPlayer = VMTPlayerInfoUtils.isVideoPlayer(playerInfo);
        boolean isCurrentPlaying = VMTPlayerInfoUtils.isAutoPlay(playerInfo);
        // 点播播放器且没有配置后台播放
        if (isFilmPlayer && !isKeepPlayBackground()) {
            // 页面退出，以被压时是否播放为准
            if (mIsStop) {
                return mIsPlayingBeforePause;
            }
            return (mIsUserTrigger || isCurrentPlaying) && !playerInfo.isPreload();
        }
        return (mIsUserTrigger || isCurrentPlaying) && !playerInfo.isPreload();
    }

    public boolean isKeepPlayBackground() {
        return mKeepPlayBackground;
    }

    @Override
    public boolean isPlayerInForeground() {
        return mIsPlayerInForeground;
    }

    public boolean isPlayingBeforePause() {
        return mIsPlayingBeforePause;
    }

    public boolean isStop() {
        return mIsStop;
    }

    public boolean isUserTrigger() {
        return mIsUserTrigger;
    }

    /**
     * Returns all five flags to false and notifies nobody.
     */
    void reset() {
        mIsUserTrigger = false;
        mIsStop = false;
        mIsPlayingBeforePause = false;
        mKeepPlayBackground = false;
        mIsPlayerInForeground = false;
    }

    void setKeepPlayBackground(boolean keepPlayBackground) {
        mKeepPlayBackground = keepPlayBackground;
    }

    void setPlayerInForeground(boolean playerInForeground) {
        mIsPlayerInForeground = playerInForeground;
    }

    void setPlayingBeforePause(boolean playingBeforePause) {
        mIsPlayingBeforePause = playingBeforePause;
    }

    void setStop(boolean stop) {
        mIsStop = stop;
    }

    void setUserTrigger(boolean userTrigger) {
        mIsUserTrigger = userTrigger;
    }
}
