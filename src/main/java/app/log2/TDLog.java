/*
 * Static logging front end that forwards each call to one shared LogAdapter, which is a no-op
 * adapter until init succeeds. init builds a LogImpl, applies the given config and then swaps it
 * in. If that fails, a debuggable app gets the exception rethrown, while other apps print the
 * stack trace and keep the previous adapter. The level helpers map debug, info, warn, error and
 * fatal to levels 1 through 5.
 */
package app.log2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;
import java.util.List;

import logimpl.LogImpl;

public class TDLog {
    /**
     * volatile so that an adapter swapped in by init is seen by threads that are logging at the
     * same time.
     */
    private static volatile LogAdapter logger = new NoOpLogger();

    public static void init(Context context, LogConfig config) {
        try {
            LogAdapter adapter = new LogImpl();
            // Config is applied before the field is written, so callers never reach an
            // unconfigured LogImpl through it.
            adapter.setConfig(config);
            logger = adapter;
        } catch (Throwable ex) {
            int isDebug = 0;
            try {
                // Nonzero only when the app is marked debuggable; any failure while reading it
                // leaves 0, and that failure is swallowed.
                isDebug = context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE;
            } catch (Throwable ex2) {
            }
            if (isDebug != 0) {
                // Unchecked exceptions are rethrown as they are, while checked exceptions and
                // Errors are wrapped in a RuntimeException.
                throw ex instanceof RuntimeException ? (RuntimeException) ex : new RuntimeException(ex);
            }
            ex.printStackTrace();
        }
    }

    public static void debug(String tag, String message) {
        if (logger != null) {
            logger.write(tag, 1, message, null);
        }
    }

    public static void info(String tag, String message) {
        if (logger != null) {
            logger.write(tag, 2, message, null);
        }
    }

    public static void warn(String tag, String message) {
        if (logger != null) {
            logger.write(tag, 3, message, null);
        }
    }

    public static void warn(String tag, String messageFormat, Throwable throwable) {
        if (logger != null) {
            logger.write(tag, 3, messageFormat, throwable);
        }
    }

    public static LogAdapter getLogger() {
        return logger;
    }

    public static void error(String tag, String message) {
        if (logger != null) {
            logger.write(tag, 4, message, null);
        }
    }

    public static void fatal(String tag, String message) {
        if (logger != null) {
            logger.write(tag, 5, message, null);
        }
    }

    public static void fatal(String tag, String message, Throwable throwable) {
        if (logger != null) {
            logger.write(tag, 5, message, throwable);
        }
    }

    private static class NoOpLogger implements LogAdapter {
        /**
         * Starts true and is cleared on first use, so the "not available" line is printed once
         * rather than on every log call.
         */
        private boolean warned = true;

        private NoOpLogger() {
        }

        private void logOnce() {
            if (warned) {
                warned = false;
                Log.e("NoOp", "LogImpl not available");
            }
        }

        @Override
        public void log(String tag, String message, Throwable err) {
            logOnce();
        }

        @Override
        public void setConfig(LogConfig config) {}

        @Override
        public void setLevel(int level) {
            // NOP
        }

        @Override
        public void flush() {

        }

        @Override
        public void write(String tag, int level, String message, Throwable error) {
            logOnce();
        }

        @Override
        public List<File> listFiles(long start, long end) {
            // Returns null rather than an empty list, so callers must check for null.
            return null;
        }
    }
}
