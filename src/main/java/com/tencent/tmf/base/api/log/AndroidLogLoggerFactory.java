/*
 * Builds loggers on android.util.Log that fill each {} placeholder with the next argument. The
 * debug flag is fixed at construction and gates debug and info, while warn and error always print.
 */
package com.tencent.tmf.base.api.log;

import android.util.Log;

import com.tencent.tmf.base.api.log.logger.Logger;

/** Loggers writing to logcat under "module-name"; debug and info only in debug mode. */
public class AndroidLogLoggerFactory implements ILoggerFactory {
    private final boolean debug;

    public AndroidLogLoggerFactory(boolean debug) {
        this.debug = debug;
    }

    /**
     * Scans msg once and replaces each "{}" in turn with the next argument. Extra arguments are
     * dropped and extra placeholders stay as text, so format("a {} b {}", 1) gives "a 1 b {}".
     */
    static String format(String msg, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object a : args) {
            int at = msg.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(msg, from, at).append(a);
            // Jumps past the two placeholder characters so the next search starts after them.
            from = at + 2;
        }
        return sb.append(msg.substring(from)).toString();
    }

    @Override
    public Logger getLogger(String module, String name) {
        final String tag = module + "-" + name;
        return new Logger() {
            @Override
            public void debug(String msg, Object... args) {
                if (debug) {
                    Log.d(tag, format(msg, args));
                }
            }

            @Override
            public void info(String msg, Object... args) {
                if (debug) {
                    Log.i(tag, format(msg, args));
                }
            }

            @Override
            public void warn(String msg, Object... args) {
                Log.w(tag, format(msg, args));
            }

            @Override
            public void error(String msg, Object... args) {
                Log.e(tag, format(msg, args));
            }
        };
    }
}
