/*
 * Routes every transport log call to android.util.Log after putting "Shark-" before the caller's
 * tag, so a tag of SendStats logs as Shark-SendStats. The long-named methods are aliases that
 * forward to the short ones, which keeps one code path per level. Methods that take a Throwable
 * pass it on, so the stack trace reaches the log.
 */
package fenrovo;

import android.util.Log;

/** The transport's log, on the platform log under the tag "Shark-" and the class's tag. */
public class SharkLog {
    private static String tag(String tag) {
        return "Shark-" + tag;
    }

    public static void v(String tag, String msg) {
        Log.v(tag(tag), msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag(tag), msg, t);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        d(tag, msg, t);
    }

    /**
     * Despite its name, this writes at debug level.
     */
    public static void trace(String tag, String msg, Throwable t) {
        d(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    /**
     * Calls Log.w directly, because w here has no overload that takes a Throwable.
     */
    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag(tag), msg, t);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable t) {
        warn(tag, msg, t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        warn(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void exception(String tag, String msg, Throwable t) {
        Log.e(tag(tag), msg, t);
    }

    /**
     * Logs at error level with the stack trace, by way of exception.
     */
    public static void c(String tag, String msg, Throwable t) {
        exception(tag, msg, t);
    }
}
