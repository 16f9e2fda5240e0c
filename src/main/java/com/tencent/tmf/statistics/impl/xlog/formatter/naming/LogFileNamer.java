package com.tencent.tmf.statistics.impl.xlog.formatter.naming;

/** Names the log file of a record. */
public interface LogFileNamer {
    String name(int level, long timestamp);
}
