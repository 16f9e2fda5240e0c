/*
 * Carries track and video-info pairs to add, kept in the order given.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.track;

import android.util.Pair;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestAddTrackEvent extends BasePlayerIntentEvent {
    /**
     * Only the constructors fill this list, and the getter returns the list itself, so a caller
     * that edits it changes the event.
     */
    private final List<Pair<TVKTrackInfo, TVKPlayerVideoInfo>> mTrackInfoList = new ArrayList<>();

    public RequestAddTrackEvent(TVKTrackInfo trackInfo, TVKPlayerVideoInfo tvkVideoInfo) {
        mTrackInfoList.add(new Pair<>(trackInfo, tvkVideoInfo));
    }

    public List<Pair<TVKTrackInfo, TVKPlayerVideoInfo>> getTrackInfoList() {
        return mTrackInfoList;
    }

    public RequestAddTrackEvent(
            Pair<TVKTrackInfo, TVKPlayerVideoInfo>... infos) {
        // A null array, or no arguments, leaves the list empty; null elements inside the array are
        // kept as they are.
        if (infos != null) {
            mTrackInfoList.addAll(Arrays.asList(infos));
        }
    }
}
