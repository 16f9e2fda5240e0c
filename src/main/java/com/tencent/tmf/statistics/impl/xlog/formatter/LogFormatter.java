package com.tencent.tmf.statistics.impl.xlog.formatter;

/** Turns one log record into the line a file logger writes. */
public interface LogFormatter {
    CharSequence format(long timestamp, int level, String tag, String msg);
}
