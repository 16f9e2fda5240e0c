package com.tencent.tmf.statistics.impl.xlog.formatter.throwable;

/** Turns a throwable into log text. */
public interface ThrowableFormatter {
    String format(Throwable throwable);
}
