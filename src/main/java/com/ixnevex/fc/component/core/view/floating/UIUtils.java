/*
 * Static helpers that read a context's display metrics and system resources. They give the shorter
 * and longer screen sides in pixels whatever the orientation, convert dp to pixels, and look up
 * the status bar height.
 */
package com.ixnevex.fc.component.core.view.floating;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {
    private UIUtils() {
    }

    public static int getScreenShortSideLength(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenLongSideLength(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel; for example,
        // 3dp at density 2.75 is 8.25, which gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks the dimension up by name in the platform's resources; if no such resource is
        // found, the result is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
