/*
 * Intent event carrying the TVK audio track to switch to, the same type that
 * VMTPlayerInfo.getAudioTrackInfo returns.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiotrack;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

/**
 * 请求切换音轨
 */
public class RequestAudioTrackChangeEvent extends BasePlayerIntentEvent {
    /**
     * Held as given, with no null check.
     */
    private final TVKNetVideoInfo.AudioTrackInfo mAudioTrackInfo;

    public RequestAudioTrackChangeEvent(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        mAudioTrackInfo = audioTrackInfo;
    }

    public TVKNetVideoInfo.AudioTrackInfo getAudioTrackInfo() {
        return mAudioTrackInfo;
    }
}
