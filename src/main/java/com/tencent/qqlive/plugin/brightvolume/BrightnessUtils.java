/*
 * Converts between an activity window's brightness and an integer scale of 0 to 255 that it shares
 * with the system screen brightness setting. The window stores brightness as a 0 to 1 float in its
 * layout params. Reading falls back to the system setting when the window has no brightness
 * override of its own, while writing always sets an explicit override on the window.
 */
package com.tencent.qqlive.plugin.brightvolume;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtils {

    /**
     * 系统默认亮度
     */
    private static final int SYSTEM_DEF_BRIGHTNESS = 125;

    /**
     * Top of the integer scale, matching the 0 to 255 range of Settings.System.SCREEN_BRIGHTNESS.
     */
    private static final int MAX_BRIGHTNESS = 255;

    public static int getMaxBrightness() {
        return MAX_BRIGHTNESS;
    }

    /**
     * A null activity yields 125. With a window override, the float is scaled and truncated, e.g.
     * 0.5 gives (int)(255 * 0.5) = 127; otherwise the system setting is read, with 125 as the
     * fallback when it is absent.
     */
    public static int getActivityBrightness(Activity activity) {
        if (activity == null) {
            return SYSTEM_DEF_BRIGHTNESS;
        }
        WindowManager.LayoutParams windowParams = activity.getWindow().getAttributes();
        if (needSystemBrightness(windowParams)) {
            return android.provider.Settings.System.getInt(activity
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, SYSTEM_DEF_BRIGHTNESS);
        } else {
            return (int) (getMaxBrightness() * windowParams.screenBrightness);
        }
    }

    public static synchronized void setActivityBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams windowParams = activity.getWindow().getAttributes();
        // Clamped to 1..255 before dividing, e.g. 300 becomes 1.0 and 0 becomes 1/255, so the
        // stored value never reaches 0, which is BRIGHTNESS_OVERRIDE_OFF.
        windowParams.screenBrightness = Math.min(getMaxBrightness(), Math.max(1, brightness)) / (float) getMaxBrightness();
        // Edits to the attributes take effect only once they are set back on the window.
        activity.getWindow().setAttributes(windowParams);
    }

    /**
     * True for BRIGHTNESS_OVERRIDE_NONE (-1) and BRIGHTNESS_OVERRIDE_OFF (0), the two values that
     * getActivityBrightness does not scale.
     */
    private static boolean needSystemBrightness(WindowManager.LayoutParams windowParams) {
        if (windowParams.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                || windowParams.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF) {
            return true;
        }
        return false;
    }
}
