/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

import java.util.Map;

/** Decoding capabilities that the app declares itself: codec type to capability level. */
public interface ITVKCustomizedCapability {
    Map<Integer, Integer> getVideoCodecCapabilityMap();
}
