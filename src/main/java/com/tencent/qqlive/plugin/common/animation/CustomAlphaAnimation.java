/*
 * An alpha animation whose duration is set in the constructor to the shared show and hide
 * duration, so that fades match the other visibility animations.
 */
package com.tencent.qqlive.plugin.common.animation;

import android.view.animation.AlphaAnimation;

/**
 * 显示、隐藏动画所用的透明度动画，时长取 {@link VisibleAnimationUtils#DEFAULT_DURATION}。
 */
public class CustomAlphaAnimation extends AlphaAnimation {

    public CustomAlphaAnimation(float fromAlpha, float toAlpha) {
        super(fromAlpha, toAlpha);
        // Set after super, so a later setDuration call by the caller still overrides it.
        setDuration(VisibleAnimationUtils.DEFAULT_DURATION);
    }
}
