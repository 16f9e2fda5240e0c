/*
 * Finds the current process name once and caches it in a static field; check compares it with the
 * expected main process name.
 */
package com.tencent.tmf.statistics.impl.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/** The name of the current process, and whether it is the given (main) process. */
public class ProcessChecker {
    private static String processName;

    public static String getCurrentProcessName(Context context) {
        // The cache only serves a non-empty name, so a lookup that found nothing is tried again on
        // the next call.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        String name = null;
        // Tries Application.getProcessName on API 28 and later, then the running-process entry
        // with this pid, then the package name. With a null context below API 28 the result is
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getPackageName();
        }
        processName = name;
        return name;
    }

    public static boolean check(Context context, String mainProcessName) {
        // Gives false when mainProcessName is null or the lookup yields a different name.
        return mainProcessName != null && mainProcessName.equals(getCurrentProcessName(context));
    }
}
