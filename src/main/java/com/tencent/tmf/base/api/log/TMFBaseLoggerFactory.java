/*
 * Hands out loggers that look up the current factory on every call, so a logger taken early
 * follows a later setILoggerFactory. Until then output goes to a logcat factory with debug and
 * info off.
 */
package com.tencent.tmf.base.api.log;

import com.tencent.tmf.base.api.log.logger.Logger;

/** The logger factory TMFBase.init sets; loggers taken before that log to logcat once it is set. */
public class TMFBaseLoggerFactory {
    /**
     * The field is volatile, so a factory set on one thread is seen by loggers used on other
     * threads.
     */
    private static volatile ILoggerFactory factory = new AndroidLogLoggerFactory(false);

    public static void setILoggerFactory(ILoggerFactory f) {
        factory = f;
    }

    public static Logger getLogger(final String module, final String name) {
        return new Logger() {
            @Override
            public void debug(String msg, Object... args) {
                // Each message asks the factory for a fresh logger instead of caching one.
                factory.getLogger(module, name).debug(msg, args);
            }

            @Override
            public void info(String msg, Object... args) {
                factory.getLogger(module, name).info(msg, args);
            }

            @Override
            public void warn(String msg, Object... args) {
                factory.getLogger(module, name).warn(msg, args);
            }

            @Override
            public void error(String msg, Object... args) {
                factory.getLogger(module, name).error(msg, args);
            }
        };
    }
}
