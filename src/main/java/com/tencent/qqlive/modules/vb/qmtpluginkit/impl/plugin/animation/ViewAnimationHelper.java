/*
 * Runs alpha fades on views for the switch overlay. Each new fade cancels the animator stored in
 * the view's animator_tag slot before storing its own. fadeIn makes the view visible first;
 * fadeOut leaves visibility alone, so a faded-out view stays VISIBLE at alpha 0.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import app.capability.AnimatorUtils;

public class ViewAnimationHelper {

    /**
     * 恢复到原始透明度
     */
    public static void fadeIn(View view, long duration) {
        fadeIn(view, duration, 0, 1.f);
    }

    /**
     * 降低透明度
     */
    public static void fadeOut(View view, long duration) {
        fadeOut(view, duration, 1.f, 0);
    }

    /**
     * Stops any view animation and the ObjectAnimator this helper stored on the view; the view
     * must not be null.
     */
    public static void cancelAnimation(View view)
    {
        view.clearAnimation();
        if (view.getTag(R.id.animator_tag) instanceof ObjectAnimator) {
            ((ObjectAnimator)view.getTag(R.id.animator_tag)).cancel();
        }
    }

    public static void fadeIn(View view, long duration, float formAlpha, float toAlpha)
    {
        if (view != null) {
            // The fade starts from formAlpha, so a half-finished earlier fade jumps to that value
            // instead of continuing from where it stopped.
            cancelAnimation(view);
            view.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = AnimatorUtils.createFloatAnimator(view, "alpha", formAlpha, toAlpha);
            objectAnimator.setDuration(duration);
            view.setTag(R.id.animator_tag, objectAnimator);
            AnimatorUtils.startAnimator(objectAnimator);
        }
    }

    public static void fadeOut(View view, long duration, float formAlpha, float toAlpha)
    {
        if (view != null) {
            cancelAnimation(view);
            ObjectAnimator objectAnimator = AnimatorUtils.createFloatAnimator(view, "alpha", formAlpha, toAlpha);
            objectAnimator.setDuration(duration);
            view.setTag(R.id.animator_tag, objectAnimator);
            AnimatorUtils.startAnimator(objectAnimator);
        }
    }
}
