/*
 * Single-method sink taking a log level, a tag and a message.
 */
package com.tencent.tmf.statistics.impl.xlog.printer;

public interface LogPrinter {
    void print(int level, String tag, String msg);
}
