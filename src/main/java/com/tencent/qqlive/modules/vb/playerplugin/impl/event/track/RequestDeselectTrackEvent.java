/*
 * Intent event naming the track to deselect by its track info object; the object is held by
 * reference and handed back unchanged through the getter.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.track;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;

/**
 * 请求取消选择一条轨道
 */
public class RequestDeselectTrackEvent extends BasePlayerIntentEvent {
    private final TVKTrackInfo mTrackInfo;

    public RequestDeselectTrackEvent(TVKTrackInfo trackInfo) {
        mTrackInfo = trackInfo;
    }

    public TVKTrackInfo getTrackInfo() {
        return mTrackInfo;
    }
}
