/*
 * Stand-in for the ThumbPlayer SDK under the TVK player (a closed native player that cannot be had here): only the
 * members the app calls.
 */
package com.tencent.thumbplayer.api;

/** A rendered subtitle frame. */
public class TPSubtitleFrameBuffer {
}
