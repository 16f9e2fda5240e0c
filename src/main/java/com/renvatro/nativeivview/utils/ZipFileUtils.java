/*
 * Extracts a zip archive into one output folder and can then remove the archive. unZipFile walks
 * each entry once: directory entries are recreated under the output folder after isInsideDir
 * confirms their canonical path stays inside it, while file entries are streamed out flat, keeping
 * only the part of the name after the last slash. The archive is deleted, when asked, only after
 * the ZipFile has been closed.
 */
package com.renvatro.nativeivview.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * des zip 工具类
 */
public class ZipFileUtils {

    /**
     * des zip 解压
     *
     * @param zipPath   zip 本地压缩文件目录
     * @param unzipPath 解压后文件输出目录
     * @param isDelete  是否删除本地zip文件
     */
    public static void unZipFile(String zipPath, String unzipPath, boolean isDelete) throws IOException {
        try (ZipFile zipFile = new ZipFile(zipPath)) {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();
            String zipEntryName = zipEntry.getName();
            String rar = unzipPath + "/" + zipEntryName;

            if (zipEntry.isDirectory()) {
                File file = new File(rar);
                // Directory entries whose canonical path resolves outside unzipPath, such as
                // "../x/", are skipped rather than created.
                if (!isInsideDir(new File(unzipPath + "/"), file)) {
                    continue;
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                File parent = new File(unzipPath);
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                // Folders in the entry name are dropped: "img/a/b.png" is written as
                // unzipPath/b.png, so a later entry with the same last name replaces an earlier
                // one.
                String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1, zipEntryName.length());

                try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(unzipPath + "/" + fileName));
                     BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(zipEntry))) {
                int len = 0;
                byte[] buff = new byte[1024];
                while ((len = is.read(buff)) != -1) {
                    os.write(buff, 0, len);
                }
                }
            }
        }
        }
        //删除本地zip文件
        if (isDelete) {
            File zipFiles = new File(zipPath);
            // Deletion is tried only for a path ending in ".zip", and the result of delete() is
            // ignored.
            if (zipFiles.exists() && zipFiles.getName().endsWith(".zip")) {
                zipFiles.delete();
            }
        }
    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Appending the separator stops a sibling such as "/data/out2" from matching the base
        // "/data/out" by plain prefix.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }
}
