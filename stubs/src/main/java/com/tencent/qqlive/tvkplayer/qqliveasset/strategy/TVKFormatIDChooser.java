/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.strategy;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;

public final class TVKFormatIDChooser {
    /** No format preference: the stand-in plays the URL it is given and chooses between no formats. */
    public static final int FORMAT_AUTO = 0;

    private TVKFormatIDChooser() {
    }

    public static int chooseFormatID(TVKPlayerVideoInfo videoInfo) {
        return FORMAT_AUTO;
    }
}
