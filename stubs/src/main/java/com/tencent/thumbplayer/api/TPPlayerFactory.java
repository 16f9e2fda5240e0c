/*
 * Stand-in for the ThumbPlayer SDK under the TVK player (a closed native player that cannot be had here): only the
 * members the app calls.
 */
package com.tencent.thumbplayer.api;

import android.content.Context;
import android.os.Looper;

public final class TPPlayerFactory {
    private TPPlayerFactory() {
    }

    /** A player whose events arrive on the given looper. */
    public static ITPPlayer createTPPlayer(Context context, Looper looper) {
        return new TPPlayerStandIn(looper);
    }

    /**
     * A player working on playerLooper whose events arrive on callbackLooper; initConfig (the SDK's player
     * settings, may be null) changes nothing in the stand-in.
     */
    public static ITPPlayer createTPPlayer(Context context, Looper playerLooper, Looper callbackLooper,
                                           Object initConfig) {
        return new TPPlayerStandIn(callbackLooper != null ? callbackLooper : playerLooper);
    }
}
