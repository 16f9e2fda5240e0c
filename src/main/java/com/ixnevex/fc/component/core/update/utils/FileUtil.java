package com.ixnevex.fc.component.core.update.utils;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /**
     * The file name in dir, creating dir if needed; the file itself is not created.
     */
    public static File createFile(String dir, String name) {
        File parent = new File(dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return new File(parent, name);
    }
}
