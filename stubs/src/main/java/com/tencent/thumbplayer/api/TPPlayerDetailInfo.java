/*
 * Stand-in for the ThumbPlayer SDK under the TVK player (a closed native player that cannot be had here): only the
 * members the app calls.
 */
package com.tencent.thumbplayer.api;

/** A step of the player's work (e.g. decoder init start 11, finish 14) and when it happened. */
public class TPPlayerDetailInfo {
    public int type;
    public long timeSince1970Ms;

    public TPPlayerDetailInfo(int type, long timeSince1970Ms) {
        this.type = type;
        this.timeSince1970Ms = timeSince1970Ms;
    }
}
