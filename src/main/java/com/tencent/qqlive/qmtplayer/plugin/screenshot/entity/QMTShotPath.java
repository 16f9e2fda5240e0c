package com.tencent.qqlive.qmtplayer.plugin.screenshot.entity;

import android.graphics.Bitmap;

/**
 * A pending or finished screenshot: the video position in seconds, the file it goes to, and the
 * captured picture once there is one.
 */
public class QMTShotPath {
    private final long mPosition;
    private final String mPath;
    private Bitmap mBitmap;

    public QMTShotPath(long position, String path, Bitmap bitmap) {
        mPosition = position;
        mPath = path;
        mBitmap = bitmap;
    }

    public long getPosition() {
        return mPosition;
    }

    public String getPath() {
        return mPath;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public String toString() {
        return "QMTShotPath{position=" + mPosition + ", path=" + mPath + "}";
    }
}
