/*
 * Converts between display rotation, ActivityInfo orientation constants and sensor-style angles.
 * getScreenOrientation derives the window's current orientation from the Activity.
 * correctOrientationWithMultiWindow uses that result to override a sensed orientation that lies on
 * the wrong axis. The landscape and portrait predicates back isParallelOrientation and the
 * correction check. Nothing is cached: each Activity-based call queries the WindowManager and
 * Resources again.
 */
package com.tencent.qqlive.plugin.screenrotate;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;

/**
 * 屏幕方向（{@link ActivityInfo} 的 SCREEN_ORIENTATION_* 值）的换算，-3 表示未知。
 */
public class OrientationUtils {

    /**
     * 页面当前的屏幕方向，由屏幕的旋转角度和当前配置的横竖屏得出。
     */
    public static int getScreenOrientation(Activity activity) {
        // Surface rotation is measured from the device's natural orientation, not from portrait,
        // so rotation alone cannot tell portrait from landscape.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean rotated = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // 自然方向为竖屏的设备：转 0/180 度时为竖屏；自然方向为横屏的设备（平板）则相反
        boolean naturalPortrait = rotated == landscape;
        // Phone example: ROTATION_90 with a landscape configuration gives rotated true and
        // landscape true, so naturalPortrait is true and the result is LANDSCAPE. A tablet at
        // ROTATION_0 in landscape gives naturalPortrait false, and the result is also LANDSCAPE.
        switch (rotation) {
            case Surface.ROTATION_90:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case Surface.ROTATION_180:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case Surface.ROTATION_270:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            default:
                return naturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Sensor and user landscape variants count as landscape; any other value, including unknown
     * ones, returns false.
     */
    public static boolean isOrientationLandScape(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    private static boolean isOrientationPortrait(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    }

    /**
     * 两个方向是否在同一条轴上（都是横屏或都是竖屏），例如横屏与反向横屏。未知方向不与任何方向平行。
     */
    public static boolean isParallelOrientation(int orientation1, int orientation2) {
        // Example: LANDSCAPE and SENSOR_LANDSCAPE give true, while PORTRAIT and LANDSCAPE give
        // false.
        return (isOrientationLandScape(orientation1) && isOrientationLandScape(orientation2))
                || (isOrientationPortrait(orientation1) && isOrientationPortrait(orientation2));
    }

    /**
     * 方向对应的设备旋转角度（与重力感应的角度一致）：竖屏 0、反向横屏 90、反向竖屏 180、横屏 270，未知为 -1。
     */
    public static int convertOrientationToAngle(int orientation) {
        // Only the four fixed orientations have an angle; sensor, user and unspecified values
        // return -1.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                return 0;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                return 90;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                return 180;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return 270;
            default:
                return -1;
        }
    }

    /**
     * 多窗口时窗口的横竖不随设备旋转：感应方向与窗口不在同一条轴上时，以窗口当前的方向为准。
     */
    public static int correctOrientationWithMultiWindow(Activity activity, int orientation) {
        int screenOrientation = getScreenOrientation(activity);
        // Only landscape versus not-landscape is compared, so an unknown sensed value is treated
        // like portrait. Example: a sensed LANDSCAPE in a portrait window returns the window's
        // PORTRAIT. A sensed REVERSE_LANDSCAPE in a landscape window is kept.
        if (isOrientationLandScape(orientation) != isOrientationLandScape(screenOrientation)) {
            return screenOrientation;
        }
        return orientation;
    }
}
