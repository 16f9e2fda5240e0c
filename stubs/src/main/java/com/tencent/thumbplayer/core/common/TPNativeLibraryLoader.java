/*
 * Stand-in for the ThumbPlayer SDK under the TVK player (a closed native player that cannot be had here): only the
 * members the app calls.
 */
package com.tencent.thumbplayer.core.common;

public final class TPNativeLibraryLoader {
    private TPNativeLibraryLoader() {
    }

    /** The player's native library is not on this machine. */
    public static boolean isLibLoaded() {
        return false;
    }
}
