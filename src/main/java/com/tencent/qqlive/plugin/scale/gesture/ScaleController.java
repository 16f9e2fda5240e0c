/*
 * Plugs pinch-zoom into a gesture chain. Once a second finger is down, shouldDetectGesture claims
 * the touch sequence, and onTouchEvent hands each event to a ScaleDragManager, which scales and
 * pans the video view. The other public methods pass settings and resets on to that manager and do
 * nothing when it is null.
 */
package com.tencent.qqlive.plugin.scale.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.qqlive.plugin.gesture.GestureChain;
import com.tencent.qqlive.plugin.gesture.IGestureControllerCallback;
import com.tencent.qqlive.plugin.scale.scale.ScaleDragManager;

/**
 * 放大缩小的手势处理类
 */
public class ScaleController extends GestureChain {

    private static final String TAG = "ScaleController";

    /**
     * Set when exactly two pointers are seen and kept until the next ACTION_DOWN, so the gesture
     * stays claimed even after one finger lifts.
     */
    private boolean scaleFlag = false;

    private ScaleDragManager scaleDragManager;

    public ScaleController(IGestureControllerCallback callback, Context context, ScaleDragManager scaleDragManager) {
        super(callback, context);
        this.scaleDragManager = scaleDragManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, int model) {
      // The model argument is ignored; the manager's onTouchEvent returns true for every event, so
      // a non-null manager consumes everything.
      if (scaleDragManager != null) {
          return scaleDragManager.onTouchEvent(event);
      }
      return false;
    }

    /**
     * 恢复为原始大小
     */
    public void resetScale() {
        // Skipped while the view's scale is exactly 1, so no reset animation starts for an
        // unzoomed view.
        if (scaleDragManager != null && scaleDragManager.isScaling()) {
            scaleDragManager.resetScale();
        }
    }

    public void scaleSpecify(float scale){
        if (scaleDragManager != null) {
            scaleDragManager.scaleSpecify(scale);
        }
    }

    public void setEnableDragging(boolean enable){
        if (scaleDragManager != null) {
            scaleDragManager.setEnableDragging(enable);
        }
    }

    public void setMaxScale(float scale){
        if (scaleDragManager != null) {
            scaleDragManager.setMaxScale(scale);
        }
    }

    public void setMinScale(float scale){
        if (scaleDragManager != null) {
            scaleDragManager.setMinScale(scale);
        }
    }

    public void setResetScale(boolean resetScale){
        if (scaleDragManager != null) {
            scaleDragManager.setResetScale(resetScale);
        }
    }

    public void setResetScaleToOrigin(boolean isResetScaleToOrigin){
        if (scaleDragManager != null) {
            scaleDragManager.setResetScaleToOrigin(isResetScaleToOrigin);
        }
    }

    public void setSensitivity(float sensitivity){
        if (scaleDragManager != null) {
            scaleDragManager.setSensitivity(sensitivity);
        }
    }

    @Override
    public boolean shouldDetectGesture(MotionEvent event) {
        // Raw action comparison: this fires when the second pointer goes down, posting
        // StartScaleEvent through mPlugin before the flag logic runs.
        if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
            mPlugin.postStateEvent(new StartScaleEvent());
        }

        if(event.getAction() == MotionEvent.ACTION_DOWN){
            scaleFlag = false;
        }

        // Checks for exactly two pointers; a third finger neither sets nor clears the flag.
        if(event.getPointerCount() == 2){
            scaleFlag = true;
        }

        return scaleFlag;
    }
}
