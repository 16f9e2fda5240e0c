/*
 * Forwards to MultiWindowUtils, so a null activity or an API level below 24 gives false.
 */
package capability;

import android.app.Activity;

/**
 * 页面是否处于多窗口（分屏）模式。
 */
public final class MultiWindowChecker {
    private MultiWindowChecker() {
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return MultiWindowUtils.isInMultiWindowMode(activity);
    }
}
