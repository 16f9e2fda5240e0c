package com.tencent.qqlive.qmtplayer.plugin.audio.field;

/**
 * State of the HDR Plus sound switch on the audio panel.
 */
public enum HDRPlusAudioStatus {
    STATUS_SELECT,
    STATUS_UN_SELECT,
    STATUS_DISABLE
}
