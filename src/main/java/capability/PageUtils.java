/*
 * Decides background play from the activity's state and the process importance read by
 * VideoVisibilityUtils. A null or finishing activity gives false.
 */
package capability;

import android.app.Activity;

/**
 * 页面的播放场景。
 */
public final class PageUtils {
    private PageUtils() {
    }

    /**
     * 页面离开前台而应用也已进入后台，视频在后台继续播放。
     */
    public static boolean isBackgroundPlay(Activity activity) {
        return activity != null && !activity.isFinishing() && !VideoVisibilityUtils.isVisible(activity);
    }
}
