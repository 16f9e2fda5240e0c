package com.tencent.tmf.base.api.log.logger;

/** A named logger; messages take "{}" placeholders filled by the arguments in order. */
public interface Logger {
    void debug(String msg, Object... args);

    void info(String msg, Object... args);

    void warn(String msg, Object... args);

    void error(String msg, Object... args);
}
