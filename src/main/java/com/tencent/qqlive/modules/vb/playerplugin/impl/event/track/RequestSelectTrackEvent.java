/*
 * Intent event asking to select a track and show it; it carries both the track info and the video
 * view that should display it, and both are fixed at construction.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.track;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;

/**
 * 请求选择一条视频轨道并显示在给定画面中
 */
public class RequestSelectTrackEvent extends BasePlayerIntentEvent {
    private final TVKTrackInfo mTrackInfo;
    /**
     * Target surface for the selected track; it pairs with mTrackInfo, and neither field is
     * null-checked.
     */
    private final ITVKVideoViewBase mVideoViewBase;

    public RequestSelectTrackEvent(TVKTrackInfo trackInfo, ITVKVideoViewBase videoViewBase) {
        mTrackInfo = trackInfo;
        mVideoViewBase = videoViewBase;
    }

    public TVKTrackInfo getTrackInfo() {
        return mTrackInfo;
    }

    public ITVKVideoViewBase getVideoViewBase() {
        return mVideoViewBase;
    }
}
