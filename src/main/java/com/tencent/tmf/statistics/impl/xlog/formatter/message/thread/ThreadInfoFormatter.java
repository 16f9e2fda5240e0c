package com.tencent.tmf.statistics.impl.xlog.formatter.message.thread;

/** Turns the logging thread into log text. */
public interface ThreadInfoFormatter {
    String format(Thread thread);
}
