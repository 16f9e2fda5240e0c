/*
 * Gives every record the same configured name; isDateBased false lets FileLogger keep its open
 * file without asking again.
 */
package com.tencent.tmf.statistics.impl.xlog.printer.file.naming;

public class FixedNameProvider implements FileNameProvider {
    private final String fileName;

    public FixedNameProvider(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileName(int level, long timestamp) {
        return fileName;
    }

    @Override
    public boolean isDateBased() {
        return false;
    }
}
