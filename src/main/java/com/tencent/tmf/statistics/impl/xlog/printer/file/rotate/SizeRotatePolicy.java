/*
 * Asks for rotation once a file's length is strictly above maxSize bytes; a null file never
 * rotates.
 */
package com.tencent.tmf.statistics.impl.xlog.printer.file.rotate;

import java.io.File;

public class SizeRotatePolicy implements FileRotatePolicy {
    private long maxSize;

    public SizeRotatePolicy(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean shouldRotate(File file) {
        if (file == null) {
            return false;
        }
        // File.length returns 0 for a missing file, so a missing file never rotates.
        return file.length() > maxSize;
    }
}
