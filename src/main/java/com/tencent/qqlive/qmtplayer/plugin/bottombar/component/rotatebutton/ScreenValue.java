package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton;

/**
 * Where the player is shown, which decides the rotate button's icon.
 */
public enum ScreenValue {
    SMALL_COMMON_SCREEN,
    SMALL_VERTICAL_SCREEN,
    FULL_VERTICAL_SCREEN,
    AUDIO_PLAYING_SCREEN,
    OTHER_SCREEN
}
