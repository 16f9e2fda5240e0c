/*
 * Keeps a lazily cached check of whether external storage is mounted, and picks a file root from
 * it. It also offers small, synchronous file helpers that read, write, delete and stat files by
 * path. Failures are logged or printed and turned into false or default values rather than thrown.
 */
package com.tencent.qqlive.plugin.common;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.capability.AppContext;

/**
 * @Description: 文件工具类，检测sdcard是否可用，并提供文件的读写、删除等方法。
 */

public class FileUtil {
    public static final String TAG = "FileUtil";
    /**
     * isInited stays false until a state check finishes without throwing, so the next
     * isSDCardExist call checks again.
     */
    private static boolean isInited = false;
    private static boolean isSdcardExist = false;

    /*
     * 检测SDCARD是否存在
     */
    public static void checkSDCardState() {
        try {
            // Cleared first, so an exception from the storage query leaves the cache marked as not
            // initialised.
            isInited = false;
            // Logs the value from before this refresh, not the new one.
            VMTPlayerLogger.i(TAG, "checkSDCardState = " + isSdcardExist);
            isSdcardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            isInited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDCARD是否存
     */
    public static boolean isSDCardExist() {
        // After the first successful check the cached result is reused; only an explicit
        // checkSDCardState call refreshes it.
        if (!isInited) {
            checkSDCardState();
        }

        VMTPlayerLogger.i(TAG, "isSdcardExist = " + isSdcardExist);
        return isSdcardExist;
    }


    public static boolean exists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 按照路径删除文件。
     */
    public static boolean deleteFile(String file) {
        // Returns false for an empty path, a missing path or a directory; otherwise it returns the
        // result of File.delete.
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        File files = new File(file);
        if (files.exists() && files.isFile()) {
            return files.delete();
        }
        return false;
    }

    /**
     * 读取文件信息写入byteArrayOutputStream
     */
    public static boolean readFile(String path, ByteArrayOutputStream byteArrayOutputStream) {
        File file = new File(path);
        // A null buffer or a missing file returns false before anything is opened.
        if (byteArrayOutputStream == null || !file.exists()) {
            return false;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buff = new byte[4096]; // 建立byte字节数组，用来存储信息
            int len = 0; // 用来记录读取的长度
            // Appends to whatever the buffer already holds, reading in 4 KB chunks until end of
            // file.
            while (-1 != (len = inputStream.read(buff))) {
                byteArrayOutputStream.write(buff, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The result comes from the buffer size: an empty file gives false, and a read error after
        // some bytes were copied still gives true.
        return byteArrayOutputStream.size() > 0;
    }

    public static String getFileRootPath() {
        String rootPath = "";
        if (isSDCardExist()) {
            try {
                // A non-null result always ends with a separator; on a mounted card the app's
                // external files dir is used, with the public external root as a fallback if that
                // throws.
                rootPath = AppContext.getApplication().getExternalFilesDir("").getAbsolutePath() + File.separator;
            } catch (Exception e) {
                VMTPlayerLogger.e(TAG, e.getLocalizedMessage());
                rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
            }
        } else {
            try {
                // With no card the cache dir is used, with the system data directory as a
                // fallback.
                rootPath = AppContext.getApplication().getCacheDir().getAbsolutePath() + File.separator;
            } catch (Exception e) {
                VMTPlayerLogger.e(TAG, e.getLocalizedMessage());
                rootPath = Environment.getDataDirectory().
                        getPath() + File.separator;
            }
        }
        return rootPath;
    }

    /**
     * 读取文件最后修改时间
     */
    public static long readLastModifyTime(String path) {
        File file = new File(path);
        // File.lastModified gives 0 when the file does not exist.
        return file.lastModified();
    }

    /**
     * 将byte数组写入文件存储
     */
    public static boolean write2File(byte[] byteArr, String dest) {
        if (byteArr == null) {
            return false;
        }
        // 已存在的文件先删除
        File file = new File(dest);
        // An existing file is removed first so the new bytes replace it entirely.
        if (file.exists()) {
            deleteFile(dest);
        }
        FileOutputStream out = null;
        try {
            // If the parent folder is missing, this throws IOException and the method returns
            // false.
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(byteArr);
            // True is returned only after the whole array has been written; the stream is still
            // closed in finally.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
