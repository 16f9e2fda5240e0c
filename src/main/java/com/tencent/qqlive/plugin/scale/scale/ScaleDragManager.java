/*
 * Drives pinch-zoom and two-finger panning of an ITVKVideoViewBase. Multi-touch events go to two
 * detectors. The ScaleGestureDetector's callbacks scale the view around the pinch focus and notify
 * IScaleCallback. The DoubleDragDetector reports midpoint shifts back into onScroll, which
 * translates the view. Resetting cancels any running VideoScaleAnimator and starts a new one from
 * the current scale and position back to scale 1 and the view's start position.
 */
package com.tencent.qqlive.plugin.scale.scale;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

public final class ScaleDragManager extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = "ScaleGestureManager";

    private Context context;

    private ITVKVideoViewBase tvkVideoView;

    private DoubleDragDetector doubleDragDetector;

    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Pinch focus captured in onScaleBegin and reused for every step of that gesture and by
     * scaleSpecify; it is 0 until a pinch begins.
     */
    private float focusX;

    private float focusY;

    /**
     * Largest per-event pan, in pixels, that onScroll applies on either axis.
     */
    private static final int SECURE_DISTANCE = 300;

    private IScaleCallback scaleCallback;

    private VideoScaleAnimator scaleAnimator;

    /**
     * When true, lifting a finger starts the animated return to scale 1.
     */
    private boolean isResetScale = false;

    public ScaleDragManager(Context context, ITVKVideoViewBase tvkVideoView, IScaleCallback scaleCallback){
        this.context = context;
        this.tvkVideoView = tvkVideoView;
        this.scaleCallback = scaleCallback;
        initTouchHandler();
    }

    private void initTouchHandler() {
        doubleDragDetector = new DoubleDragDetector(this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    private void startTransToAnimEnd() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        // The animator runs from the current position and scale read here toward this start
        // position and scale 1.
        Pair<Float, Float> startXY = tvkVideoView.getStartXY();
        Pair<Float, Float> curXY = tvkVideoView.getCurXY();
        float curScale = tvkVideoView.getScale();
        if (scaleAnimator == null) {
            scaleAnimator = new VideoScaleAnimator(startXY, curXY, curScale) {
                @Override
                protected void updateScaleAndXY(float scale, float x, float y) {
                    tvkVideoView.setScaleParam(scale);
                    tvkVideoView.doTranslation(x, y);
                }
            };
            scaleAnimator.start();
        }
    }

    public boolean isScaling(){
        // Exact float comparison, so any scale other than precisely 1 counts as zoomed.
        return tvkVideoView != null && tvkVideoView.getScale() != 1;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The factor is relative to the previous scale event, so doScale applies it step by step.
        // The text shows the view's resulting total scale truncated, e.g. 1.257 becomes "125%".
        // onScaleChanged receives the step factor, not the total.
        float scale = detector.getScaleFactor();
        tvkVideoView.doScale(focusX, focusY, scale);
        if (scaleCallback != null) {
            String scaleStr = (int) (tvkVideoView.getScale() * 100) + "%";
            scaleCallback.showScale(scaleStr);
            scaleCallback.onScaleChanged(scale);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        focusX = detector.getFocusX();
        focusY = detector.getFocusY();
        // Returning true lets the detector go on to deliver onScale events for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (scaleCallback != null) {
            scaleCallback.onEndScale();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        // Moves over 300 px on either axis are dropped as jumps, e.g. distanceX=-350. Otherwise
        // the view shifts along with the finger midpoint. The method returns false either way.
        if (Math.abs(distanceX) > SECURE_DISTANCE || Math.abs(distanceY) > SECURE_DISTANCE) return false;
        tvkVideoView.doTranslation(-distanceX, -distanceY);
        return false;
    }

    public boolean onTouchEvent(MotionEvent event){
        int pCount = event.getPointerCount();
        // Raw action comparison, so ACTION_POINTER_UP matches only when the pointer at index 0
        // lifts. The reset check runs before the event reaches the detectors.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) && isResetScale) {
            resetScale();
        }
        // Single-finger events reach neither detector, yet the method still returns true.
        if(pCount > 1){
            doubleDragDetector.onTouch(event);
            scaleGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public void resetScale() {
        startTransToAnimEnd();
    }

    public void scaleSpecify(float scale){
        // Scales around the focus of the most recent pinch.
        tvkVideoView.doScale(focusX, focusY, scale);
    }

    public void setEnableDragging(boolean enableDragging){
        tvkVideoView.setEnableDragging(enableDragging);
    }

    public void setMaxScale(float maxScale){
        tvkVideoView.setMaxScale(maxScale);
    }

    public void setMinScale(float minScale){
        tvkVideoView.setMinScale(minScale);
    }

    /**
     * The parameter is boxed, so passing null throws NullPointerException on unboxing.
     */
    public void setResetScale(Boolean resetScale){
        isResetScale = resetScale;
    }

    public void setResetScaleToOrigin(boolean isResetScaleToOrigin){
        tvkVideoView.setResetScaleToOrigin(isResetScaleToOrigin);
    }

    public void setSensitivity(float sensitivity){
        tvkVideoView.setSensitivity(sensitivity);
    }
}
