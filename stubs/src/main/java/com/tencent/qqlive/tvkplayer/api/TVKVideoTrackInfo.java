/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

/**
 * An extra video track (picture in picture) with the view it is shown in.
 */
public class TVKVideoTrackInfo extends TVKTrackInfo {
    private ITVKVideoTrackListener mListener;
    private ITVKVideoViewBase mVideoView;

    public TVKVideoTrackInfo(String name) {
        super(MEDIA_TRACK_TYPE_VIDEO, name);
    }

    public void setVideoTrackListener(ITVKVideoTrackListener listener) {
        mListener = listener;
    }

    public ITVKVideoTrackListener getVideoTrackListener() {
        return mListener;
    }

    public void updateVideoView(ITVKVideoViewBase videoView) {
        mVideoView = videoView;
    }

    public ITVKVideoViewBase getVideoView() {
        return mVideoView;
    }
}
