/*
 * Gives the audio player a shared size helper through a lazily created single instance, and sizes
 * its round panel as a fixed fraction of the screen width.
 */
package com.tencent.qqlive.plugin.common;

import app.capability.DimenConverter;

public class AudioPlayerUNSizeHelper {

    public static final int REGULAR_PADDING_TOP = DimenConverter.dpToPx(10.0f);
    private static final float S_PLAYER_PANEL_RATIO = 0.56f;
    private static AudioPlayerUNSizeHelper mInstance;
    private int mPlayerHeight;

    /**
     * The null check runs twice: the first skips the lock once the instance exists, and the
     * second, inside the lock, stops two racing threads from each creating one.
     */
    public static AudioPlayerUNSizeHelper getInstance() {
        if (mInstance == null) {
            synchronized (AudioPlayerUNSizeHelper.class) {
                if (mInstance == null) {
                    mInstance = new AudioPlayerUNSizeHelper();
                }
            }
        }
        return mInstance;
    }

    public float getPlayerPanelDiameter() {
        // The diameter follows the current screen width; for example, 0.56 × 1080 px gives 604.8
        // px.
        return S_PLAYER_PANEL_RATIO * DimenConverter.getScreenWidth();
    }
}
