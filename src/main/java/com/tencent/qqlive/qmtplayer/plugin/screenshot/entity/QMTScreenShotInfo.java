package com.tencent.qqlive.qmtplayer.plugin.screenshot.entity;

import android.graphics.Bitmap;

/**
 * Outcome of a screenshot: position, file and picture on success, error code and message on
 * failure.
 */
public class QMTScreenShotInfo {
    private final long mPosition;
    private final String mPath;
    private final int mErrCode;
    private final String mMessage;
    private final Bitmap mBitmap;

    public QMTScreenShotInfo(long position, String path, int errCode, String message, Bitmap bitmap) {
        mPosition = position;
        mPath = path;
        mErrCode = errCode;
        mMessage = message;
        mBitmap = bitmap;
    }

    public String getPath() {
        return mPath;
    }
}
