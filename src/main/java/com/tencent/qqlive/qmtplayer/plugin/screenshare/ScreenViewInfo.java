package com.tencent.qqlive.qmtplayer.plugin.screenshare;

/**
 * How the shot is laid out on the share panel: its style and its width divided by height.
 */
class ScreenViewInfo {
    final boolean discussType;
    final float aspectRatio;

    ScreenViewInfo(boolean discussType, float aspectRatio) {
        this.discussType = discussType;
        this.aspectRatio = aspectRatio;
    }
}
