package com.tencent.qqlive.qmtplayer.plugin.screenshot;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Result of a frame capture by the player; the id is the one the capture request returned.
 */
public interface IQMTCaptureImageListener {
    void onCaptureImageSucceed(int captureId, int width, int height, Bitmap bitmap, Context context);

    void onCaptureImageFailed(int captureId, int errorCode);
}
