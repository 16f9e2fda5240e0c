package com.tencent.qqlive.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers used by player plugins.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** Paints the status bar of {@code activity} with {@code color}; does nothing without a window. */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
