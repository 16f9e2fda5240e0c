/*
 * Plays show and hide animations on a view through a chained Builder. show or hide creates the
 * Builder; alpha, trans and with(Animation) add animations, and two or more are merged into one
 * AnimationSet. with(long) and with(AnimationListener) set duration and listener, and start plays
 * the result. Before playing, start cancels the view's running animation and makes the view
 * VISIBLE; for a hide with no caller listener it installs one that sets GONE at the end. The
 * static helpers are shortcuts over this Builder, and the getTranslateAnim overloads build the
 * slide for each TransOrientation, either as a fraction of the view's size or in pixels.
 */
package com.tencent.qqlive.plugin.common.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 视图的显示、隐藏动画.
 *
 * 目前支持透明度动画、移动动画，可以搭配使用
 * <p>
 * 动画播放前会处理好 visible 属性，只需要关注是显示还是隐藏的动画即可
 *
 * 使用示例：
 * <code>
 * 1. 显示控件
 * VisibleAnimationUtils.show(view)
 *                      .alpha(0, 1)
 *                      .start();
 *
 * 2. 隐藏控件
 * VisibleAnimationUtils.hide(view)
 *                      .alpha()
 *                      .start();
 *
 * 3. 显示控件，包含透明度、移动动画
 * VisibleAnimationUtils.show(view)
 *                    .alpha()
 *                    .trans(TransOrientation.FROM_LEFT).value(500)
 *                    .with(10)
 *                    .start();
 *
 * 4. 隐藏控件，包含透明度、移动动画、监听动画
 * VisibleAnimationUtils.hide(view)
 *                      .alpha()
 *                      .trans(TransOrientation.FROM_RIGHT).ratio(1f)
 *                      .with(new AnimationListener() {
 *                          @Override
 *                           public void onAnimationEnd(Animation animation) {
 *
 *                          }
 *                      })
 *                      .with(10)
 *                      .start();
 *
 * 5. 显示控件，包含透明度、移动动画
 * VisibleAnimationUtils.show(view)
 *                    .alpha(0, 1)
 *                    .trans(TransOrientation.FROM_LEFT).value(500)
 *                    .with(10)
 *                    .start();
 *
 * </code>
 */
public class VisibleAnimationUtils {
    /** 默认动画持续时长 */
    public static final long DEFAULT_DURATION = 300;
    /** 默认动画位移系数比例 */
    public static final float DEFAULT_TRANS_RATIO = 1f;

    /**
     * 动画监听
     */
    public interface AnimationListener extends Animation.AnimationListener {
        /**
         * Default no-op bodies let a caller override only the callbacks it needs, as with
         * onAnimationEnd in the class example.
         */
        @Override
        default void onAnimationStart(Animation animation) {
            // default impl
        }

        @Override
        default void onAnimationEnd(Animation animation) {
            // default impl
        }

        @Override
        default void onAnimationRepeat(Animation animation) {
            // default impl
        }
    }

    /**
     * 使用透明度动画隐藏控件
     *
     * @param view 动画执行的目标控件
     */
    public static void hideWithAlphaAnim(@NonNull View view) {
        // No listener is set here, so start installs the one that sets the view GONE when the fade
        // ends.
        hide(view)
                .with(new CustomAlphaAnimation(1, 0))
                .start();
    }

    /**
     * 使用透明度动画显示控件
     *
     * @param view 动画执行的目标控件
     */
    public static void showWithAlphaAnim(@NonNull View view) {
        show(view)
                .with(new CustomAlphaAnimation(0, 1))
                .start();
    }

    /**
     * 使用透明度动画隐藏控件，并设置 Listener
     *
     * @param view 动画执行的目标控件
     * @param listener 动画执行后的监听
     */
    public static void hideWithAlphaAnim(@NonNull View view, @Nullable AnimationListener listener) {
        // The given listener replaces the default GONE handling, so when it is non-null, hiding
        // the view at the end is up to it; a null listener keeps the default.
        hide(view)
                .with(listener)
                .with(new CustomAlphaAnimation(1, 0))
                .start();
    }

    /**
     * 使用移动动画隐藏控件
     *
     * @param view 动画执行的目标控件
     * @param orientation 移动动画方向
     */
    public static void hideWithTransAnim(@NonNull View view, @NonNull TransOrientation orientation) {
        hide(view)
                .with(getTranslateAnim(orientation))
                .start();
    }

    /**
     * 使用移动动画隐藏控件，并设置 Listener
     *
     * @param view 动画执行的目标控件
     * @param orientation 移动动画方向
     * @param listener 动画执行后的监听
     */
    public static void hideWithTransAnim(@NonNull View view, @NonNull TransOrientation orientation,
                                         @Nullable AnimationListener listener) {
        hide(view)
                .with(listener)
                .with(getTranslateAnim(orientation))
                .start();
    }

    /**
     * 使用移动动画显示控件
     *
     * @param view 动画执行的目标控件
     * @param orientation 移动动画方向
     */
    public static void showWithTransAnim(@NonNull View view, @NonNull TransOrientation orientation) {
        show(view)
                .with(getTranslateAnim(orientation))
                .start();
    }

    /**
     * 创建显示控件 Builder
     *
     * @param view 动画执行的目标控件
     */
    @NonNull
    public static Builder show(@NonNull View view) {
        return new Builder(view, false/*isHide*/);
    }

    /**
     * 创建隐藏控件 Builder
     *
     * @param view 动画执行的目标控件
     */
    @NonNull
    public static Builder hide(@NonNull View view) {
        return new Builder(view, true/*isHide*/);
    }

    @NonNull
    public static AlphaAnimation getAlphaAnim(float fromAlpha, float toAlpha) {
        return new CustomAlphaAnimation(fromAlpha, toAlpha);
    }

    /**
     * 获取淡入淡出的透明度动画
     * <p>
     * 当前方法主要用于辅助 show/hide 动画
     *
     * @param toShow 是否需要显示
     * @return 透明度动画
     */
    @NonNull
    public static AlphaAnimation getAlphaAnim(boolean toShow) {
        if (toShow) {
            return getAlphaAnim(0, 1);
        }

        return getAlphaAnim(1, 0);
    }

    @NonNull
    public static TranslateAnimation getTranslateAnim(@NonNull TransOrientation orientation) {
        // Uses ratio 1, a slide by the view's full width or height.
        return getTranslateAnim(orientation, DEFAULT_TRANS_RATIO);
    }

    @Nullable
    public static TranslateAnimation getTranslateAnim(@NonNull TransOrientation orientation, float ratio) {
        // Each orientation sets only one of the four values; the rest stay 0, the view's own
        // place. With RELATIVE_TO_SELF each value is a multiple of the view's size: FROM_LEFT with
        // ratio 1 on a 200px-wide view starts at x = -200 and ends at 0, while TO_DOWN with 0.5 on
        // a 100px-tall view ends 50px lower.
        float fromXValue = 0, toXValue = 0, fromYValue = 0, toYValue = 0;

        // 设置位移的值，其中 from 表示的是初始的位置，to 表示动画结束时的位置
        // 当前以控件原本的坐标为起点，按控件自身尺寸的比例移动
        switch (orientation) {
            case FROM_LEFT:
                fromXValue = -ratio;
                break;
            case FROM_RIGHT:
                fromXValue = ratio;
                break;
            case FROM_UP:
                fromYValue = -ratio;
                break;
            case FROM_DOWN:
                fromYValue = ratio;
                break;
            case TO_LEFT:
                toXValue = -ratio;
                break;
            case TO_RIGHT:
                toXValue = ratio;
                break;
            case TO_UP:
                toYValue = -ratio;
                break;
            case TO_DOWN:
                toYValue = ratio;
                break;
            default:
                return null;
        }

        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue,
                Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, fromYValue,
                Animation.RELATIVE_TO_SELF, toYValue);
    }

    @NonNull
    public static TranslateAnimation getTranslateAnim(@NonNull TransOrientation orientation, int value) {
        // The four-value TranslateAnimation constructor takes absolute pixels, so FROM_RIGHT with
        // value 500 starts 500px right of the view's place and ends on it, whatever the view's
        // size.
        int fromXValue = 0, toXValue = 0, fromYValue = 0, toYValue = 0;

        // 设置位移的值，其中 from 表示的是初始的位置，to 表示动画结束时的位置
        switch (orientation) {
            case FROM_LEFT:
                fromXValue = -value;
                break;
            case FROM_RIGHT:
                fromXValue = value;
                break;
            case FROM_UP:
                fromYValue = -value;
                break;
            case FROM_DOWN:
                fromYValue = value;
                break;
            case TO_LEFT:
                toXValue = -value;
                break;
            case TO_RIGHT:
                toXValue = value;
                break;
            case TO_UP:
                toYValue = -value;
                break;
            case TO_DOWN:
                toYValue = value;
                break;
            default:
                return null;
        }

        return new TranslateAnimation(fromXValue, toXValue, fromYValue, toYValue);
    }

    /**
     * Collects the animations, listener and duration for one show or hide. Each with call returns
     * the same Builder so calls chain, and start plays what has been collected.
     */
    public static class Builder {
        private final boolean mIsToHide;
        @NonNull
        private final View mView;

        /**
         * Holds one listener only; a later with(AnimationListener) replaces an earlier one.
         */
        private AnimationListener mListener;
        /**
         * Holds the first animation. Once a second arrives, both move into mAnimationSet, which
         * then takes all later ones.
         */
        private Animation mAnimation;
        private AnimationSet mAnimationSet;

        private long mDuration = DEFAULT_DURATION;

        private Builder(@NonNull View view, boolean toHide) {
            this.mView = view;
            this.mIsToHide = toHide;
        }

        @NonNull
        public Builder with(AnimationListener listener) {
            mListener = listener;
            return this;
        }

        @NonNull
        public Builder with(Animation animation) {
            // The first animation is kept alone, the second creates a set holding both, and the
            // third and later ones go straight into the set. The true argument makes the set's
            // children share its interpolator.
            if (mAnimationSet != null) {
                mAnimationSet.addAnimation(animation);
            } else if (mAnimation != null) {
                mAnimationSet = new AnimationSet(true);
                mAnimationSet.addAnimation(mAnimation);
                mAnimationSet.addAnimation(animation);
            } else {
                mAnimation = animation;
            }

            return this;
        }

        /**
         * Applied in startAnimation to the single animation or to the whole set; defaults to
         * DEFAULT_DURATION, 300 ms.
         */
        public Builder with(long duration) {
            this.mDuration = duration;
            return this;
        }

        /**
         * Same result as trans(orientation).ratio(DEFAULT_TRANS_RATIO).
         */
        public Builder with(TransOrientation orientation) {
            return with(getTranslateAnim(orientation));
        }

        @NonNull
        public TransBuilder trans(TransOrientation orientation) {
            return new TransBuilder(this, orientation);
        }

        /**
         * Picks the fade direction from the hide flag: a hide fades from 1 to 0, a show from 0 to
         * 1.
         */
        public Builder alpha() {
            return with(getAlphaAnim(!mIsToHide));
        }

        @NonNull
        public Builder alpha(float fromAlpha, float toAlpha) {
            return with(getAlphaAnim(fromAlpha, toAlpha));
        }

        public void start() {
            if (mView == null) {
                return;
            }

            // A set takes precedence because once it exists it also holds the first animation;
            // with nothing added, start does nothing.
            if (mAnimationSet != null) {
                startAnimation(mView, mAnimationSet);
            } else if (mAnimation != null) {
                startAnimation(mView, mAnimation);
            }
        }

        private void startAnimation(@NonNull View view, @NonNull Animation animation) {
            // A hide without a caller listener gets one that sets the view GONE when the animation
            // ends. It is stored in mListener, so a second start on this Builder reuses it.
            if (this.mIsToHide && this.mListener == null) {
                this.mListener = new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }
                };
            }

            if (this.mListener != null) {
                animation.setAnimationListener(this.mListener);
            }

            // The running animation's listener is detached before cancel because cancel fires
            // onAnimationEnd on an animation that has started. Without this, an earlier hide's
            // GONE listener could hide the view just as a new show begins.
            clearAnimation(view.getAnimation());
            animation.setDuration(this.mDuration);
            // Hides set VISIBLE too, since a GONE view draws no animation; the hide's end listener
            // makes it GONE afterwards.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        }

        private void clearAnimation(Animation animation) {
            if (animation == null) {
                return;
            }

            animation.setAnimationListener(null);
            animation.cancel();
        }
    }

    /**
     * Returned by trans to take the amount: ratio slides by a multiple of the view's size, value
     * by pixels. Both add the animation to the parent Builder and return that Builder, so chaining
     * continues there.
     */
    public static class TransBuilder {
        @NonNull
        final Builder builder;
        @NonNull
        final TransOrientation orientation;

        private TransBuilder(@NonNull Builder builder, @NonNull TransOrientation orientation) {
            this.builder = builder;
            this.orientation = orientation;
        }

        @NonNull
        public Builder ratio(float ratio) {
            return builder.with(getTranslateAnim(orientation, ratio));
        }

        @NonNull
        public Builder value(int value) {
            return builder.with(getTranslateAnim(orientation, value));
        }
    }
}
