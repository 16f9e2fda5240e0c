/*
 * Reports multi-window mode only from Android 7.0 (API 24), where Activity.isInMultiWindowMode
 * exists. Earlier versions and a null activity give false, and isInMultiWindow is an alias.
 */
package capability;

import android.app.Activity;
import android.os.Build;

/**
 * 页面是否处于多窗口（分屏）模式。
 */
public final class MultiWindowUtils {
    private MultiWindowUtils() {
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    public static boolean isInMultiWindow(Activity activity) {
        return isInMultiWindowMode(activity);
    }
}
