package com.tencent.tmf.statistics.impl.xlog.formatter.message.stacktrace;

/** Turns the caller's stack into log text. */
public interface StackTraceFormatter {
    String format(StackTraceElement[] stack);
}
