package com.tencent.qqlive.qmtplayer.plugin.screenshot.helper;

/**
 * What the screenshot manager needs from the player: a frame capture (returning its id), the
 * capture animation, and fresh real-time info before capturing.
 */
public interface IQMTCaptureImageAbility {
    int captureImageInPlayer();

    void notifyStartScreenShot();

    void onRealTimeInfoChange();
}
