package com.melvalin;

import android.os.SystemClock;

/** Turns successive cumulative byte counts into a bit rate: the bits added since the last count, per second. */
class VSBitrateTracker {
    private long mPrevByteCount = -1;
    private long mPrevTimeMs;
    private long mBitrate;

    void updateBitrateWithCurrentByteCount(long byteCount) {
        long now = SystemClock.elapsedRealtime();
        if (mPrevByteCount >= 0 && now > mPrevTimeMs && byteCount >= mPrevByteCount) {
            mBitrate = (byteCount - mPrevByteCount) * 8 * 1000 / (now - mPrevTimeMs);
        }
        mPrevByteCount = byteCount;
        mPrevTimeMs = now;
    }

    /** Bits per second, 0 until two counts have been seen. */
    long bitrate() {
        return mBitrate;
    }
}
