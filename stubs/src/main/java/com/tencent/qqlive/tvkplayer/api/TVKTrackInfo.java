/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

public class TVKTrackInfo {
    public static final int MEDIA_TRACK_TYPE_VIDEO = 1;
    public static final int MEDIA_TRACK_TYPE_AUDIO = 2;
    public static final int MEDIA_TRACK_TYPE_SUBTITLE = 3;

    public int trackType;
    public String name;
    public boolean isSelected;

    public TVKTrackInfo() {
    }

    public TVKTrackInfo(int trackType, String name) {
        this.trackType = trackType;
        this.name = name;
    }
}
