/*
 * Read-only view of playback status: buffer percent, position, duration, played time, play and
 * pause flags, the TVK video view, rich-media synchronizer and track info.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.sync.ITVKRichMediaSynchronizer;

public interface PlayerInfo{

    int getBufferPercent();

    long getCurrentPosition();

    long getDuration();

    long getPlayedTime();

    ITVKVideoViewBase getTVKVideoView();

    boolean isPausing();

    boolean isPlaying();

    ITVKRichMediaSynchronizer getRichMediaSynchronizer();

    TVKTrackInfo[] getTrackInfo();
}
