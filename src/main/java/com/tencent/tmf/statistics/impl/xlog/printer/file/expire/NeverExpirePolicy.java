/*
 * Expire policy that keeps every file by always returning false.
 */
package com.tencent.tmf.statistics.impl.xlog.printer.file.expire;

import java.io.File;

public class NeverExpirePolicy implements FileExpirePolicy {
    @Override
    public boolean shouldDelete(File file) {
        return false;
    }
}
