/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

/** What the player can do on this device. */
public interface ITVKCapabilityQuery {
    int getHevcLv();

    int getSuggestVideoFormat(int playType);

    boolean isSupportRenderColorManagement();

    boolean isSuppportGaussianBlurVideoOverlayEffect();

    boolean isSyncVideoTrackSupport();
}
