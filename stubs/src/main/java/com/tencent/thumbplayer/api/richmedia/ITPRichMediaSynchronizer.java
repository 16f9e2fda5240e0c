/*
 * Stand-in for the ThumbPlayer SDK under the TVK player (a closed native player that cannot be had here): only the
 * members the app calls.
 */
package com.tencent.thumbplayer.api.richmedia;

/** Keeps rich-media data (e.g. a data track) in step with playback. */
public interface ITPRichMediaSynchronizer {
    void setListener(ITPRichMediaSynchronizerListener listener);

    void setRichMediaSource(String url) throws IllegalStateException, IllegalArgumentException;

    void prepareAsync() throws IllegalStateException;

    TPRichMediaFeature[] getFeatures() throws IllegalStateException;

    void deselectFeatureAsync(int index) throws IllegalStateException, IllegalArgumentException;

    void selectFeatureAsync(int index, TPRichMediaRequestExtraInfo extraInfo)
            throws IllegalStateException, IllegalArgumentException;

    void reset() throws IllegalStateException;

    void release();
}
