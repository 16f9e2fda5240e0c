/*
 * Drives the player's split-screen mode. setSplitMode first checks the request, then stores the
 * target view model and the mode flag, passes the custom-progress flag to the SplitLayoutConfig
 * plugin, and shows the split container on entry. While in entered mode, size changes of that
 * container make the view model produce new SplitAnimationParams, and their rect becomes the
 * player layout's size and margins. splitViewModel being non-null is what marks split mode, and
 * only the transition listener's end callback after an exit clears it. Progress reaches the plugin
 * from setSplitAnimationProgress, and only when the view model asked for custom progress.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view.splitlayout;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.transition.Transition;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseSplitPluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTPlayerLayout;

/**
 * 通过该辅助类，实现 setSplit/SplitProgress
 */
public class SplitLayoutHelper implements View.OnLayoutChangeListener {

    /**
     * Right minus left and bottom minus top both give -1, which updatePlayerLayer writes as width
     * and height. Since -1 equals ViewGroup.LayoutParams.MATCH_PARENT, the player goes back to
     * filling its parent, with zero left and top margins.
     */
    private static final Rect INVALID_RECT = new Rect(0, 0, -1, -1);

    // 当前分屏展示的View
    private VMTBaseSplitPluginViewModel splitViewModel;
    // 是否需要自定义动画进度
    private boolean useCustomProgress;
    // true 进入分屏模式，false 退出分屏模式
    private boolean enter;

    /**
     * The view whose layout params are rewritten to the split rect; its current width and height
     * are also the size handed to the view model in setSplitMode.
     */
    private final VMTPlayerLayout playerLayout;
    /**
     * Receives the state changes the helper makes: the in-split flag, the animating flag, progress
     * and the custom-progress flag.
     */
    private final SplitLayoutConfig plugin;
    
    /**
     *
     * @param playerLayout 播放器主View
     * @param plugin SplitLayoutConfig
     */
    public SplitLayoutHelper(@NonNull SplitLayoutConfig plugin, @NonNull FrameLayout container, @NonNull VMTPlayerLayout playerLayout) {
        this.plugin = plugin;
        this.container = container;
        // The listener sits on the container rather than the player, so the split rect is
        // recomputed from the container's size whenever the container resizes.
        container.addOnLayoutChangeListener(this);
        this.playerLayout = playerLayout;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Skips layouts before any enter and after an exit request; enter false with a non-null
        // view model is the window between setSplitMode(..., false) and the transition end.
        if (splitViewModel == null || !enter) {
            VMTPlayerLogger.i("SplitLayoutHelper", "onLayoutChange mSplitShowingViewModel is null:" + (splitViewModel == null) + " mEnter:" + enter);
            return;
        }
        boolean widthChanged = (right - left) != (oldRight - oldLeft);
        boolean heightChanged = (bottom - top) != (oldBottom - oldTop);
        // Pure moves are skipped. For example, bounds going from (0,0,1080,600) to
        // (0,100,1080,700) keep 1080x600, so nothing is recomputed, while a change to 1080x800
        // sets heightChanged and applies a new rect.
        if (widthChanged || heightChanged) {
            VMTPlayerLogger.i("SplitLayoutHelper", "onLayoutChange left:" + left + " top:" + top + " right:" + right +
                      " bottom:" + bottom + " oldLeft:" + oldLeft + " oldTop:" + oldTop + " oldRight:" + oldRight + " oldBottom:" + oldBottom);
            Size size = new Size(right - left, bottom - top);
            SplitAnimationParams splitAnimationParams = splitViewModel.getSplitAnimationParams(size);
            updatePlayerLayer(true, splitAnimationParams);
        }
    }


    /**
     * 设置是否是分屏模式
     * @param splitViewModel 分屏模式下展示的View
     * @param enter 是否进入分屏模式
     */
    public boolean setSplitMode(@NonNull VMTBaseSplitPluginViewModel splitViewModel, boolean enter) {
        VMTPlayerLogger.i("SplitLayoutHelper", "setSplitMode viewModel:" + splitViewModel + " enter:" + enter);
        // Rejects a duplicate enter, or an exit without an enter, before any field is touched, and
        // returns false so the caller knows nothing changed.
        if (!canChangeSplitMode(enter)) {
            return false;
        }
        // Mode and view model are stored before showContainer, so the layout pass caused by making
        // the container visible already passes the guard in onLayoutChange.
        this.enter = enter;
        this.splitViewModel = splitViewModel;
        useCustomProgress = splitViewModel.useCustomProgress();
        Size size = new Size(playerLayout.getWidth(), playerLayout.getHeight());
        splitViewModel.getSplitAnimationParams(size);
        // Only the custom-progress flag reaches the plugin here; the animation params argument is
        // null.
        plugin.setSplitAnimation(null, useCustomProgress);
        // On exit, the in-split flag and the container visibility are left as they are; the
        // transition listener resets them when its transition ends.
        if (enter) {
            plugin.setInSplitLayout(true);
            showContainer();
        }

        doSplitAnimation(playerLayout, enter, null);
        return true;
    }

    /**
     * Returns true only when the request flips the current state, judged by whether splitViewModel
     * is set; the new Throwable puts the caller's stack into the log for a rejected call.
     */
    private boolean canChangeSplitMode(boolean enter) {
        if (enter) {
            if (splitViewModel != null) {
                VMTPlayerLogger.e("SplitLayoutHelper", "try enter split mode, but already in split mode", new Throwable());
                return false;
            }
        } else {
            if (splitViewModel == null) {
                VMTPlayerLogger.e("SplitLayoutHelper", "try exit split mode, but not in split mode", new Throwable());
                return false;
            }
        }
        return true;
    }

    /**
     * Mirrors transition start and end into the plugin's animating flag. At the end of an exit it
     * also clears the in-split flag, drops the view model and hides the container, which is the
     * point where isInSplitMode turns false.
     */
    private final SplitTransitionListener transitionListener = new SplitTransitionListener(){


        @Override
        public void onTransitionStart(Transition transition) {
            plugin.setAnimating(true);
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            plugin.setAnimating(false);
            // After an entry transition the container stays visible and the view model stays set.
            if (!enter) {
                // 退出分屏模式才需要将容器隐藏
                plugin.setInSplitLayout(false);
                splitViewModel = null;
                hideContainer();
            }
        }
    };


    /**
     * @param splitViewModel 分屏状态的view
     * @param progress 进度
     */
    public void setSplitAnimationProgress(@NonNull VMTBaseSplitPluginViewModel splitViewModel, float progress) {
        // Compared by reference: progress from any view model other than the one stored by the
        // last accepted setSplitMode is dropped, including calls made after the exit transition
        // cleared it.
        if (splitViewModel != this.splitViewModel) {
            VMTPlayerLogger.i("SplitLayoutHelper", "setSplitAnimationProgress view is not in split mode, view:" + splitViewModel);
            return;
        }

        // The flag was read from the view model in setSplitMode; without custom progress the value
        // is ignored.
        if (!useCustomProgress) {
            VMTPlayerLogger.i("SplitLayoutHelper", "setSplitAnimationProgress split animation is not custom progress");
            return;
        }

        VMTPlayerLogger.i("SplitLayoutHelper", "setSplitAnimationProgress progress:" + progress);
        // Passed on unclamped, so the plugin's progress gets exactly the caller's value.
        plugin.setProgress(progress);

    }


    // 分屏动画参数始终为空，这里只记录错误日志
    private void doSplitAnimation(@NonNull VMTPlayerLayout playerLayout, boolean enter, @Nullable SplitAnimationParams splitAnimationParams) {
        VMTPlayerLogger.e("SplitLayoutHelper", "doSplitAnimation splitAnimationParams is null");
    }

    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = animation -> onAnimationUpdate(animation);

    private void onAnimationUpdate(@NonNull ValueAnimator animation) {
        plugin.setProgress(animation.getAnimatedFraction());
    }

    /**
     * Stays true after setSplitMode(..., false) until the exit transition ends, so a new enter is
     * also refused during that time.
     */
    public boolean isInSplitMode() {
        return splitViewModel != null;
    }

    /**
     * Needs the player's existing layout params; without them nothing changes. With enter true the
     * rect comes from the params, and a null params object or a null rect aborts; with enter false
     * INVALID_RECT resets the size to match parent.
     */
    private void updatePlayerLayer(boolean enter, @Nullable SplitAnimationParams splitAnimationParams) {
        ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
        if (layoutParams == null) {
            VMTPlayerLogger.e("SplitLayoutHelper", "updatePlayerLayer layoutParams is null", new Throwable());
            return;
        }

        Rect rect = enter ? (splitAnimationParams != null ? splitAnimationParams.getRect() : null) : INVALID_RECT;

        if (rect == null) {
            VMTPlayerLogger.e("SplitLayoutHelper", "updatePlayerLayer rect is null", new Throwable());
            return;
        }

        VMTPlayerLogger.i("SplitLayoutHelper", "doSplitAnimation enter:" + enter + " rect:" + rect + " splitAnimationParams:" + splitAnimationParams);

        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        // Only margin-capable params get the rect's left and top; plain params take only the width
        // and height.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = rect.left;
            marginLayoutParams.topMargin = rect.top;
        }

        // Needed for the changed params to take effect on the next layout pass.
        playerLayout.requestLayout();
    }

    /**
     * Shown on enter before the animation call, and hidden only at the end of the exit transition.
     */
    private void showContainer() {
        container.setVisibility(View.VISIBLE);
    }

    private void hideContainer() {
        container.setVisibility(View.GONE);
    }

    /**
     * Host of the split view; the constructor registers this helper for its layout changes.
     */
    private final FrameLayout container;
}
