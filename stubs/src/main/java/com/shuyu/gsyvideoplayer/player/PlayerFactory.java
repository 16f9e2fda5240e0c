/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a video player, not rebuilt here. It lays
   out its layout and takes the calls of the app; no video is decoded or shown. */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> sPlayManager;

    private PlayerFactory() {
    }

    /** The player engine that new players use. */
    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }

    public static Class<?> getPlayManager() {
        return sPlayManager;
    }
}
