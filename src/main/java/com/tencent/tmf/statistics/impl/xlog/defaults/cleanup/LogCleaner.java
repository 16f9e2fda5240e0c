package com.tencent.tmf.statistics.impl.xlog.defaults.cleanup;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** Keeps only the newest files of a log directory; a count of 0 or less keeps all. */
public class LogCleaner {

    public static void clean(File dir, int maxFileCount) {
        File[] files = dir.listFiles();
        if (maxFileCount <= 0 || files == null || files.length <= maxFileCount) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        for (int i = maxFileCount; i < files.length; i++) {
            files[i].delete();
        }
    }
}
