/*
 * Decides, file by file, whether a log directory entry should be deleted.
 */
package com.tencent.tmf.statistics.impl.xlog.printer.file.expire;

import java.io.File;

public interface FileExpirePolicy {
    boolean shouldDelete(File file);
}
