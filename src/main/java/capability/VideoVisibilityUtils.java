/*
 * Decides whether the app process is visible by finding its own pid in ActivityManager's running
 * process list and checking that entry's importance. A missing service or list, or no entry for
 * this pid, gives false.
 */
package capability;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 应用是否在前台（用户看得到视频）。
 */
public final class VideoVisibilityUtils {
    private VideoVisibilityUtils() {
    }

    public static boolean isVisible(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                // Lower importance values mean more important: FOREGROUND (100),
                // FOREGROUND_SERVICE (125) and VISIBLE (200) pass, while PERCEPTIBLE (230) and
                // anything higher fail.
                return process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }
}
