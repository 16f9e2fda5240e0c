/*
 * Shows a drag indicator for either brightness or volume over the activity's content view, with at
 * most one of the two visible at a time. Each indicator is a Lottie view created lazily, or
 * adopted by id, and added to the android.R.id.content FrameLayout; its animation progress is set
 * to the current fraction. A refresh cancels any pending hide, places and shows its indicator, and
 * hides the other one. handleUpOrCancel schedules a hide 1500 ms later through a main-looper
 * handler. setPlayerBrightVolumeConfig must be called before any refresh or hide, because the
 * config is read without a null check.
 */
package com.tencent.qqlive.plugin.brightvolume;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.capability.DimenConverter;

/**
 * 调节屏幕亮度、音量声音的图标
 */
public class PlayerDragBrightVolumeView {
    private static final String VOLUME_POWER_ASSERTS_FOLDER = "volume_power_lottie/images";
    private static final String VOLUME_POWER_LOTTIE = "volume_power_lottie/data.json";
    private static final String BRIGHT_POWER_ASSERTS_FOLDER = "bright_power_lottie/images";
    private static final String BRIGHT_POWER_LOTTIE = "bright_power_lottie/data.json";
    /**
     * The only message code the handler reacts to; it is removed and re-sent so at most one
     * delayed hide is pending.
     */
    private static final int DELAY_HIDE_TIME_UP = 1;
    private static final int DRAG_LAYOUT_SMALL_SCREEN_GRAVITY = Gravity.TOP | Gravity.CENTER;
    private static final int DRAG_LAYOUT_FULL_SCREEN_GRAVITY = Gravity.CENTER;
    private static final int DRAG_LAYOUT_SMALL_SCREEN_MARGIN_TOP = DimenConverter.dp2px(5.0F);
    private static final int DRAG_LAYOUT_WIDTH = DimenConverter.dp2px(205.0F);
    private static final int DRAG_LAYOUT_HEIGHT = DimenConverter.dp2px(41.0F);

    private final Activity mActivity;

    private LottieAnimationView mDragVolumeLayout;
    private LottieAnimationView mDragBrightLayout;
    private Animation mFadeOutAnimation;
    private Animation mFadeInAnimation;

    private final Handler mUIHandler;

    private float mLastBrightProgress = -1;
    private float mLastVolumeProgress = -1;
    
    private PlayerBrightVolumeConfig mBrightVolumeConfig;

    public PlayerDragBrightVolumeView(Activity activity) {
        mActivity = activity;
        // Bound to the main looper, so the delayed hide runs on the UI thread whichever thread
        // scheduled it.
        mUIHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DELAY_HIDE_TIME_UP) {
                    hideLayout();
                }
            }
        };
    }

    /**
     * The animation is cleared first so the fade-in restarts from the beginning rather than
     * continuing a running one.
     */
    private void checkShowFadeInAnimation(View target) {
        if (mBrightVolumeConfig.isShowFadeInAnimation()) {
            initFadeInAnimation();
            target.clearAnimation();
            target.startAnimation(mFadeInAnimation);
        }
    }

    private void initBrightLayout() {
        // An existing indicator is brought to the front, which keeps it above any views added to
        // the content frame later.
        if (mDragBrightLayout != null) {
            mDragBrightLayout.bringToFront();
            return;
        }

        // Adopts a view with this id that is already in the activity's hierarchy instead of adding
        // a second one.
        mDragBrightLayout = mActivity.findViewById(R.id.drag_bright_view);
        if (mDragBrightLayout == null) {
            // 创建UI
            mDragBrightLayout = new LottieAnimationView(mActivity);
            mDragBrightLayout.setId(R.id.drag_bright_view);
            mDragBrightLayout.setAnimation(BRIGHT_POWER_LOTTIE);
            mDragBrightLayout.setImageAssetsFolder(BRIGHT_POWER_ASSERTS_FOLDER);
            final FrameLayout.LayoutParams brightLayoutParam =
                    new FrameLayout.LayoutParams(DRAG_LAYOUT_WIDTH, DRAG_LAYOUT_HEIGHT);
            ((FrameLayout) mActivity.findViewById(android.R.id.content))
                    .addView(mDragBrightLayout, brightLayoutParam);
        }
    }

    private void initFadeInAnimation() {
        if (mFadeInAnimation == null) {
            mFadeInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);
            // The 600 ms duration overrides whatever the animation resource declares; the
            // animation is loaded once and reused.
            mFadeInAnimation.setDuration(600);
        }
    }

    private void initFadeOutAnimation() {
        if (mFadeOutAnimation == null) {
            mFadeOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.fade_out);
            mFadeOutAnimation.setDuration(600);
        }
    }

    private void initVolumeLayout() {
        if (mDragVolumeLayout != null) {
            mDragVolumeLayout.bringToFront();
            return;
        }

        mDragVolumeLayout = mActivity.findViewById(R.id.drag_volume_view);
        if (mDragVolumeLayout == null) {
            // 创建UI
            mDragVolumeLayout = new LottieAnimationView(mActivity);
            mDragVolumeLayout.setId(R.id.drag_volume_view);
            mDragVolumeLayout.setAnimation(VOLUME_POWER_LOTTIE);
            mDragVolumeLayout.setImageAssetsFolder(VOLUME_POWER_ASSERTS_FOLDER);
            final FrameLayout.LayoutParams volumeLayoutParam =
                    new FrameLayout.LayoutParams(DRAG_LAYOUT_WIDTH, DRAG_LAYOUT_HEIGHT);
            ((FrameLayout) mActivity.findViewById(android.R.id.content))
                    .addView(mDragVolumeLayout, volumeLayoutParam);
        }
    }

    /**
     * Params are null until the view has been given layout params, and then nothing is placed.
     * setLayoutParams is called only when the gravity actually changes, so repeated drag updates
     * in the same mode do not trigger a relayout.
     */
    private void locationDragLayout(LottieAnimationView layout) {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) layout.getLayoutParams();
        if (param == null) {
            return;
        }
        if (mBrightVolumeConfig.isLayoutCenter()) {
            if (param.gravity != DRAG_LAYOUT_FULL_SCREEN_GRAVITY) {
                param.gravity = DRAG_LAYOUT_FULL_SCREEN_GRAVITY;
                param.topMargin = 0;
                layout.setLayoutParams(param);
            }
        } else {
            if (param.gravity != DRAG_LAYOUT_SMALL_SCREEN_GRAVITY) {
                param.gravity = DRAG_LAYOUT_SMALL_SCREEN_GRAVITY;
                // The small-screen offset is 5 dp from the top, plus the status bar height when
                // the status bar is transparent, so the indicator is not drawn under it.
                param.topMargin = DRAG_LAYOUT_SMALL_SCREEN_MARGIN_TOP;
                if (mBrightVolumeConfig.isTransparentStatusBar()) {
                    param.topMargin += DimenConverter.getStatusBarHeight();
                }
                layout.setLayoutParams(param);
            }
        }
    }

    public void handleUpOrCancel(String scrollState) {
        // Restarts the 1500 ms countdown, so the hide happens 1.5 s after the last up or cancel,
        // not the first.
        mUIHandler.removeMessages(DELAY_HIDE_TIME_UP);
        mUIHandler.sendMessageDelayed(Message.obtain(mUIHandler, DELAY_HIDE_TIME_UP), 1500L);
    }


    public void hideLayout() {
        // Cancels any pending hide so this call is not repeated later by the handler.
        mUIHandler.removeMessages(DELAY_HIDE_TIME_UP);

        initFadeOutAnimation();

        // Both indicators share one fade-out animation object, and each is hidden only if it
        // exists and DimenConverter reports it available.
        if (DimenConverter.isViewAvailable(mDragVolumeLayout)) {
            mDragVolumeLayout.setVisibility(View.GONE);
            mDragVolumeLayout.clearAnimation();
            if (mBrightVolumeConfig.isShowFadeOutAnimation()) {
                mDragVolumeLayout.startAnimation(mFadeOutAnimation);
            }
        }

        if (DimenConverter.isViewAvailable(mDragBrightLayout)) {
            mDragBrightLayout.setVisibility(View.GONE);
            mDragBrightLayout.clearAnimation();
            if (mBrightVolumeConfig.isShowFadeOutAnimation()) {
                mDragBrightLayout.startAnimation(mFadeOutAnimation);
            }
        }
    }

    public void refreshBrightness(int brightness) {
        // 移除之前的隐藏任务
        mUIHandler.removeMessages(DELAY_HIDE_TIME_UP);
        initBrightLayout();

        // Brightness maps to a 0..1 fraction of 255, e.g. 128 gives about 0.502, which becomes the
        // Lottie progress below.
        float progress = (float) brightness / (float) BrightnessUtils.getMaxBrightness();

        locationDragLayout(mDragBrightLayout);
        // Fade-in plays only when the indicator goes from hidden to visible, so a continuous drag
        // does not restart it on every update.
        if (mDragBrightLayout.getVisibility() != View.VISIBLE) {
            mDragBrightLayout.setVisibility(View.VISIBLE);
            checkShowFadeInAnimation(mDragBrightLayout);
        }
        mDragBrightLayout.setProgress(progress);
        if (mLastBrightProgress == -1) {
            mLastBrightProgress = mDragBrightLayout.getProgress();
        }
        // Hiding the volume indicator keeps only one indicator on screen.
        if (DimenConverter.isViewAvailable(mDragVolumeLayout)) {
            mDragVolumeLayout.setVisibility(View.GONE);
            mDragVolumeLayout.clearAnimation();
        }
    }

    /**
     * The value is used directly as Lottie progress, so the caller must pass a 0..1 fraction.
     */
    public void refreshVolume(float value) {
        // 移除之前的隐藏任务
        mUIHandler.removeMessages(DELAY_HIDE_TIME_UP);
        initVolumeLayout();

        locationDragLayout(mDragVolumeLayout);
        if (mDragVolumeLayout.getVisibility() != View.VISIBLE) {
            mDragVolumeLayout.setVisibility(View.VISIBLE);
            checkShowFadeInAnimation(mDragVolumeLayout);
        }
        mDragVolumeLayout.setProgress(value);
        if (mLastVolumeProgress == -1) {
            mLastVolumeProgress = mDragVolumeLayout.getProgress();
        }
        // Hiding the brightness indicator keeps only one indicator on screen.
        if (DimenConverter.isViewAvailable(mDragBrightLayout)) {
            mDragBrightLayout.setVisibility(View.GONE);
            mDragBrightLayout.clearAnimation();
        }
    }

    /**
     * Must be set before refreshBrightness, refreshVolume or hideLayout, all of which read the
     * config.
     */
    public void setPlayerBrightVolumeConfig(PlayerBrightVolumeConfig config) {
        this.mBrightVolumeConfig = config;
    }
}
