/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api.postprocess;

/**
 * A post-processing stage that the player can connect behind its decoder.
 */
public interface ITVKPostProcessor {
}
