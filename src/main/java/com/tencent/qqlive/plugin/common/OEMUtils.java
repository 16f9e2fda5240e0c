/*
 * Device check that tells whether the screen has a display cutout.
 */
package com.tencent.qqlive.plugin.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * 机型相关的判断。
 */
public class OEMUtils {

    /**
     * 屏幕是否有刘海（挖孔）：Android P 起由窗口的 DisplayCutout 判断。
     */
    public static boolean hasNotchInScreen(Activity activity) {
        // A null activity, a missing window or an API level below 28 all give false.
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // getRootWindowInsets returns null before the view is attached, so a call made too early
        // gives false.
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
