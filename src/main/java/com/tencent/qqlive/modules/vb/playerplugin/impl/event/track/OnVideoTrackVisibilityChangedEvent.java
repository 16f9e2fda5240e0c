/*
 * State event telling listeners that a video track began or stopped showing; it pairs the track's
 * info with a flag that is true when the track is shown and false when it is hidden.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.track;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;
import com.tencent.qqlive.tvkplayer.api.TVKVideoTrackInfo;

/**
 * 视频轨道开始或结束显示
 */
public class OnVideoTrackVisibilityChangedEvent extends BasePlayerStateEvent {
    private final TVKVideoTrackInfo mTrackInfo;
    private final boolean mVisible;

    public OnVideoTrackVisibilityChangedEvent(TVKVideoTrackInfo trackInfo, boolean visible) {
        mTrackInfo = trackInfo;
        mVisible = visible;
    }

    public TVKVideoTrackInfo getTrackInfo() {
        return mTrackInfo;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
