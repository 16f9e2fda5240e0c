package com.tencent.tmf.statistics.impl.xlog.formatter.cleaner;

import java.io.File;

/** Decides whether a log file may be deleted. */
public interface LogFileCleaner {
    boolean shouldClean(File file);
}
