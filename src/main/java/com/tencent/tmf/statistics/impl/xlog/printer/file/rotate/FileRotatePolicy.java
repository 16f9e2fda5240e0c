/*
 * Decides from a log file whether it should be rotated now.
 */
package com.tencent.tmf.statistics.impl.xlog.printer.file.rotate;

import java.io.File;

public interface FileRotatePolicy {
    boolean shouldRotate(File file);
}
