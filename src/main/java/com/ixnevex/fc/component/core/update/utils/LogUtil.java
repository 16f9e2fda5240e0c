package com.ixnevex.fc.component.core.update.utils;

import android.util.Log;

public final class LogUtil {
    private static boolean sEnable = true;

    private LogUtil() {
    }

    public static void enable(boolean enable) {
        sEnable = enable;
    }

    public static void d(String tag, String msg) {
        if (sEnable) {
            Log.d("AppUpdate-" + tag, msg);
        }
    }
}
