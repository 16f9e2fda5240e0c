/*
 * Receives the begin, update and end phases of a pinch from an Android ScaleGestureDetector; only
 * onScale returns a result.
 */
package com.tencent.qqlive.plugin.scale.scale;

import android.view.ScaleGestureDetector;

/**
 * 处理双指缩放手势的各阶段。
 */
public interface VideoScaleHandler {

    boolean onScale(ScaleGestureDetector detector);

    void onScaleBegin(ScaleGestureDetector detector);

    void onScaleEnd(ScaleGestureDetector detector);
}
