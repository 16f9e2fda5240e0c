/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api.richmedia;

/** One rich-media feature of a video (e.g. a data track), with its activation state. */
public class TVKRichMediaFeature {
    protected final String mFeatureType;
    protected boolean mActivated;
    protected boolean mInternal;

    public TVKRichMediaFeature(String featureType) {
        mFeatureType = featureType;
    }
}
