/*
 * Sends info logs to a Logger2 when one is set and to android.util.Log otherwise.
 */
package app.log;

import android.util.Log;

/**
 * 渲染 SDK 的日志出口：设置了 Logger2 时交给它，否则写入系统日志。
 */
public final class MonetLog {
    private static volatile app.monet.Logger2 logger;

    private MonetLog() {
    }

    public static void setLogger(app.monet.Logger2 newLogger) {
        logger = newLogger;
    }

    public static void log(String tag, String msg) {
        // Reads the volatile field once, so a concurrent setLogger(null) cannot clear it between
        // the check and the call.
        app.monet.Logger2 current = logger;
        if (current != null) {
            current.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
