/*
 * Animates the video back to scale 1 and a start position over 300 ms. Each frame hands the
 * intermediate scale and offsets to updateScaleAndXY, which a subclass applies to the view. Scale
 * and position are accumulated step by step from the animated fraction rather than recomputed from
 * the start values.
 */
package com.tencent.qqlive.plugin.scale.scale;

import android.animation.ValueAnimator;
import android.util.Pair;

public abstract class VideoScaleAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = "VideoScaleAnimator";

    private static final int SCALE_ANIMATOR_DURATION = 300;

    /**
     * Previous animated value, so each update applies only the change since the last frame.
     */
    private float lastValue = 0;

    private float diffX;
    private float diffY;
    private float diffScale;
    private float curX;
    private float curY;
    private float curScale;

    public VideoScaleAnimator(Pair<Float, Float> startXY, Pair<Float, Float> curXY, float scale) {
        setFloatValues(0f, 1f);
        setDuration(SCALE_ANIMATOR_DURATION);
        addUpdateListener(this);

        curScale = scale;
        curX = curXY.first;
        curY = curXY.second;
        // Total distances to cover: the scale toward 1 and the position toward startXY.
        diffScale = 1 - curScale;
        diffX = startXY.first - curX;
        diffY = startXY.second - curY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Adds the fraction gained since the last frame times each total. For example, starting
        // from scale 2 (diffScale -1), values 0.25, 0.6 and 1.0 give 1.75, 1.4 and 1.0.
        value = value - lastValue;
        curScale += diffScale * value;
        curX += diffX * value;
        curY += diffY * value;
        updateScaleAndXY(curScale, curX, curY);
        lastValue = (float) animation.getAnimatedValue();
    }


    protected abstract void updateScaleAndXY(float scale, float curX, float curY);
}
