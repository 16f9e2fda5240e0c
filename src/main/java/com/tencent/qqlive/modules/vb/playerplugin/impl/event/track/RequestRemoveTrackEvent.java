/*
 * Asks for removal of either one given track or, with the no-argument constructor, every track.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.track;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;

public class RequestRemoveTrackEvent extends BasePlayerIntentEvent {
    private final TVKTrackInfo mTrackInfo;
    /**
     * True only for the no-argument constructor, which also leaves mTrackInfo null, so check this
     * flag before using getTrackInfo.
     */
    private final boolean mRemoveAllTrack;


    public RequestRemoveTrackEvent(TVKTrackInfo trackInfo) {
        this.mTrackInfo = trackInfo;
        mRemoveAllTrack = false;
    }

    public TVKTrackInfo getTrackInfo() {
        return mTrackInfo;
    }

    public boolean isRemoveAllTrack() {
        return mRemoveAllTrack;
    }

    public RequestRemoveTrackEvent() {
        this.mTrackInfo = null;
        mRemoveAllTrack = true;
    }
}
