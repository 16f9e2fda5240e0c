package com.tencent.qqlive.qmtplayer.plugin.screenshot;

import android.graphics.Bitmap;

/**
 * Progress of a screenshot: started, saved (position in seconds, file, picture) or failed.
 */
public interface IQMTScreenShotListener {
    void onShotStart();

    void onShotSuccess(long pos, String savePath, Bitmap bitmap);

    void onShotFailed(int errCode, String message);
}
