/*
 * Track operations: adding a track by type and file name, and removing, selecting or deselecting
 * one by its TVKTrackInfo; each may throw IllegalArgumentException.
 */
package app.tracks;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;

public interface TrackController {
    void addTrack(int trackType, String trackFileName, TVKPlayerVideoInfo videoInfo) throws IllegalArgumentException;

    void removeTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException;

    void selectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException;

    void deselectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException;
}
