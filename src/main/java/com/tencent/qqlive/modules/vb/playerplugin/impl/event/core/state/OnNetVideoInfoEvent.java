/*
 * Timestamped state event carrying the TVK video info the player obtained, together with a
 * quick-play flag.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BaseTimeStampStateEvent;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

/**
 * 播放器拿到视频信息
 */
public class OnNetVideoInfoEvent extends BaseTimeStampStateEvent {
    private final TVKNetVideoInfo mNetVideoInfo;
    /**
     * Set by the sender; this class attaches no behavior to it.
     */
    private final boolean mQuickPlay;

    public OnNetVideoInfoEvent(long timeStamp, TVKNetVideoInfo netVideoInfo, boolean quickPlay) {
        // The timestamp is stored by BaseTimeStampStateEvent, not by this class.
        super(timeStamp);
        mNetVideoInfo = netVideoInfo;
        mQuickPlay = quickPlay;
    }

    public TVKNetVideoInfo getTVKNetVideoInfo() {
        return mNetVideoInfo;
    }

    public boolean isQuickPlay() {
        return mQuickPlay;
    }
}
