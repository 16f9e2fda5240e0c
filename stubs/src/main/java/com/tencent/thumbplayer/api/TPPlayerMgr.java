/*
 * Stand-in for the ThumbPlayer SDK manager under the TVK player (a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.thumbplayer.api;

public final class TPPlayerMgr {
    private static volatile boolean sProxyEnable = true;

    private TPPlayerMgr() {
    }

    /** Whether media is fetched through the player's download proxy. */
    public static void setProxyEnable(boolean enable) {
        sProxyEnable = enable;
    }

    public static boolean isProxyEnable() {
        return sProxyEnable;
    }
}
