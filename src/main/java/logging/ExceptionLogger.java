/*
 * Sends a throwable's stack trace text to logcat at error level under one fixed tag.
 */
package logging;

import android.util.Log;

/**
 * 记录被捕获的异常及其堆栈。
 */
public final class ExceptionLogger {
    private static final String TAG = "ExceptionLogger";

    private ExceptionLogger() {
    }

    public static void log(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
