package com.tencent.tmf.statistics.impl.xlog.printer.file.naming;

/** Names the file a record goes to; a date-based name changes with the day. */
public interface FileNameProvider {
    String getFileName(int level, long timestamp);

    boolean isDateBased();
}
