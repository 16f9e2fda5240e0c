/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api.postprocess.effect.video;

public final class TVKVideoFxType {
    public static final int EFFECT_VR = 1;
    public static final int EFFECT_COLOR_BLINDNESS = 2;
    public static final int EFFECT_COLOR_CORRECTION = 3;

    private TVKVideoFxType() {
    }
}
