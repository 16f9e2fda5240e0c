/*
 * Contract for in-source operations that take millisecond positions and TVK user and video info.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

/**
 * 在已打开的媒体源内的操作：跳转、切换清晰度、预设下一个视频。
 */
public interface MediaSourceOpener {
    /**
     * Position in milliseconds, as an int.
     */
    void seekTo(int msec);

    void seekToAccuratePos(int msec);

    /**
     * Takes a long offset instead of a millisecond position.
     */
    void seekForLive(long offset);

    /**
     * Declares IllegalStateException and IllegalArgumentException, so callers should expect both
     * on failure.
     */
    void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String targetDefinition)
            throws IllegalStateException, IllegalArgumentException;

    void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String targetDefinition)
            throws IllegalStateException, IllegalArgumentException;

    void setNextPlayerVideoInfo(TVKPlayerVideoInfo nextPlayerVideoInfo);
}
