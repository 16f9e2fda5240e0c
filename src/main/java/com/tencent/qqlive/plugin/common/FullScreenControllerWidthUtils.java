/*
 * Works out how far the screen's notch area reaches for full-screen controls, caching each
 * measured height in a static field. getNotchDisplayHeight is the entry point: it measures only
 * when OEMUtils reports a notch, and prefers the real display-cutout inset. It falls back to the
 * larger of the status bar and navigation bar heights.
 */
package com.tencent.qqlive.plugin.common;

import android.app.Activity;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.capability.DimenConverter;

public class FullScreenControllerWidthUtils {
    private static final String TAG = "FullScreenControllerWidthUtils";

    private static final int DEFAULT_MATCH_WIDTH = -1;

    /**
     * These caches are filled only with positive values, so a zero or negative reading is measured
     * again on the next call.
     */
    private static int sStatusBarHeight;
    private static int sNavigationBarHeight;
    private static int sDisplayCutoutHeight;

    private static int getDisplayCutoutHeight(Activity activity) {
        if (activity.getWindow() == null) {
            return 0;
        }
        if (activity.getWindow().getDecorView() == null) {
            return 0;
        }
        WindowInsetsCompat insetsCompat = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        if (insetsCompat == null) {
            return 0;
        }
        Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout());
        // Takes the largest of the four cutout insets, so it works in any orientation; for
        // example, insets of 0, 88, 0 and 0 give 88.
        return Math.max(insets.left, Math.max(insets.top, Math.max(insets.right, insets.bottom)));
    }

    public static int getNotchDisplayHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        boolean isNotch = OEMUtils.hasNotchInScreen(activity);
        if (isNotch) {
            // The cutout height is read from the decor view's root insets, which give null, and so
            // 0 here, until the view has insets available.
            if (sDisplayCutoutHeight <= 0) {
                sDisplayCutoutHeight = getDisplayCutoutHeight(activity);
            }
            if (sDisplayCutoutHeight > 0) {
                return sDisplayCutoutHeight;
            }
            // Used when the cutout inset is still 0: for example, a status bar of 72 and a
            // navigation bar of 126 give 126.
            return Math.max(0, Math.max(getStatusBarHeight(), getNavigationBarHeight(activity)));
        }
        return 0;
    }

    private static int getStatusBarHeight() {
        if (sStatusBarHeight <= 0) {
            sStatusBarHeight = DimenConverter.getStatusBarHeight();
        }
        return sStatusBarHeight;
    }

    public static int getNavigationBarHeight(Activity activity) {
        if (sNavigationBarHeight <= 0) {
            // The first positive result is cached and reused for later activities.
            sNavigationBarHeight = DimenConverter.getNavigationBarHeight(activity, false);
        }
        return sNavigationBarHeight;
    }

}
