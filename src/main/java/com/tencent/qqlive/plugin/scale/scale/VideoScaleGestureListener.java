/*
 * Relays ScaleGestureDetector callbacks to a VideoScaleHandler and does nothing when the handler
 * is null.
 */
package com.tencent.qqlive.plugin.scale.scale;

import android.view.ScaleGestureDetector;

public class VideoScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = "VideoScaleGestureListener";

    public VideoScaleHandler scaleHandler;

    VideoScaleGestureListener(VideoScaleHandler scaleHandler) {
        this.scaleHandler = scaleHandler;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (null != scaleHandler) {
            return scaleHandler.onScale(detector);
        }
        // False tells the detector the event was not handled, so it keeps accumulating the factor
        // until a later onScale returns true.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (null != scaleHandler) {
            scaleHandler.onScaleBegin(detector);
        }
        // Always starts the gesture, even without a handler.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (null != scaleHandler) {
            scaleHandler.onScaleEnd(detector);
        }
    }
}
