/*
 * Stand-in for the player licence verifier's entry (the maker's native licence SDK, which cannot be had here). It
 * accepts the licence data and authorises nothing.
 */
package com.tencent.svpplayer;

public final class YTCommonInterface {
    private YTCommonInterface() {
    }

    /** Hands the base64 licence and its key to the verifier, which refuses every licence. */
    public static int a(String licenceBase64, String secretKey) {
        return -1;
    }
}
