package com.tencent.tmf.statistics.impl.xlog.formatter.message.border;

/** Frames the parts of a log message. */
public interface BorderFormatter {
    String format(String[] segments);
}
