/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

public interface ITVKVideoTrackListener {
    void onVideoTrackError(TVKVideoTrackInfo trackInfo, int errorType, int errorCode);

    void onVideoTrackSizeChange(TVKVideoTrackInfo trackInfo, int width, int height);

    void onVideoTrackNetInfo(TVKVideoTrackInfo trackInfo, TVKNetVideoInfo netVideoInfo);

    void onVideoTrackShowingStart(TVKVideoTrackInfo trackInfo);

    void onVideoTrackShowingEnd(TVKVideoTrackInfo trackInfo);
}
