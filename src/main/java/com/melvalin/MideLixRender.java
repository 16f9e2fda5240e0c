/*
 * Frame proxy between a video source and at most one view. Frames that arrive with no view bound
 * are dropped but still stamp the last-frame time. The mirror setting is kept so that a view bound
 * later picks it up. View access is synchronized on this object, so binding, unbinding and frame
 * delivery never overlap.
 */
package com.melvalin;

import android.os.SystemClock;

import org.webrtc.Logging;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Implements org.webrtc.VideoSink to forward video frames to a bound view.
 */
public class MideLixRender implements VideoSink {
    private static final String TAG = "MideLixRender";
    private MideLixView mTargetView = null;
    private boolean mIsMirror = false;
    /**
     * Volatile so lastFrameTm can read it without the lock; elapsedRealtime in milliseconds, 0
     * until the first frame.
     */
    private volatile long mLastFrameTm = 0L;
    
    MideLixRender() {
    }

    public synchronized void bindView(MideLixView targetView) {
        if (mTargetView != null) {
            // Rebinding the same handle only logs; binding a different view while one is bound
            // throws, so callers must unbind first.
            if (mTargetView.handle() != targetView.handle()) {
                throw new IllegalStateException(
                        "MideLixRender already bind view =" + mTargetView.handle() +
                        ", new view =" + targetView.handle());
            } else {
                Logging.w(TAG, "already bind same view =" + mTargetView.handle());
                return;
            }
        }
        
        mTargetView = targetView;
        targetView.setMirror(mIsMirror);
    }

    public synchronized void unbindView(boolean clearImage) {
        if (mTargetView == null) {
            Logging.w(TAG, " alread unbind view");
            return;
        }
        
        if (clearImage) {
            mTargetView.clearImage();
        }
        mTargetView = null;
    }

    public synchronized long viewHandle() {
        if (mTargetView == null) {
            // -1 means no view is bound.
            return -1;
        }
        
        return mTargetView.handle();
    }

    public long lastFrameTm() {
        return mLastFrameTm;
    }
    
    synchronized void setMirror(boolean isMirror) {
        mIsMirror = isMirror;
        if (mTargetView != null) {
            mTargetView.setMirror(isMirror);
        }
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        // Stamped before the null check, so dropped frames also count as received.
        mLastFrameTm = SystemClock.elapsedRealtime();
        if (mTargetView == null) {
            Logging.d(TAG, "Dropping frame in proxy because target is null.");
            return;
        }

        mTargetView.onFrame(frame);
    }
}
