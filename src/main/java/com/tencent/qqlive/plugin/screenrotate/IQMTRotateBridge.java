/*
 * Hooks that the rotate plugin calls. One decides whether sensor-driven rotation is blocked, and
 * by default it never is. The other applies an orientation to the Activity and returns the value
 * that was applied.
 */
package com.tencent.qqlive.plugin.screenrotate;

import android.app.Activity;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

/**
 * 桥接接口类
 */
public interface IQMTRotateBridge {
    String TAG = "IQMTRotateBridge";

    default boolean needInterceptAutoRotation() {
        return false;
    }

    /**
     * If setRequestedOrientation throws, the exception is logged and not passed on. On success the
     * caller gets back the same value it asked for.
     */
    default int processRequestOrientation(Activity activity, int orientation, boolean isFromSensor) {
        try {
            activity.setRequestedOrientation(orientation);
        } catch (Exception e) {
            VMTPlayerLogger.e(TAG, "setRequestedOrientation", e);
            // -3 tells the caller that the request failed
            orientation = -3;
        }
        return orientation;
    }
}
