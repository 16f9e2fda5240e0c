/*
 * Builds screenshot file paths, and writes or copies screenshot images. createShotPicPath and
 * createShotPicStoragePath create a target directory ending in a cut folder and return a .jpg name
 * made from the millisecond and nanosecond clocks. saveBitmapFile hands the write to
 * FilePathStorageUtil. copyFileToAlbum copies a saved shot into external storage on a worker
 * thread and announces the new file. The private copy helpers check the source, destination and
 * parent directory, copy through file channels in bounded chunks, and compare lengths afterwards.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.FilePathStorageUtil;
import com.tencent.qqlive.plugin.common.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Objects;

import app.capability.TaskExecutor;

public class QMTScreenShotStorageUtil {
    private static final String CUT_TAG = "[Doki][CutPublish][ExternalStorageUtil]";

    public static final long ONE_KB = 1024;

    public static final long ONE_MB = ONE_KB * ONE_KB;

    /**
     * Largest amount moved by one transferFrom call: 30 * 1024 * 1024 bytes.
     */
    private static final long FILE_COPY_BUFFER_SIZE = ONE_MB * 30;

    /**
     * Relative directory under the common prefix path, with a separator on both sides.
     */
    public static final String CUT_PIC_PREFIX_PATH = FilePathStorageUtil.PFEFIX_PATH + File.separator + "CutPic" + File.separator;

    public static final String PHOTO_INTERNAL_SUFFIX = "photo" + File.separator;

    public static final String CUT_PIC_DIR = "cut";
    
    public static void notifyFileAdd(final String filePath, final Context context){
        notifyFileAdd(filePath, null, context);
    }
    
    public static void notifyFileAdd(final String filePath, String folder, final Context context){
        FilePathStorageUtil.notifyFileAdd(filePath, folder, context);
    }

    public static String getSaveShotPicPath(boolean isAlbum) {
        return FilePathStorageUtil.getPathBySuffix(CUT_PIC_PREFIX_PATH, PHOTO_INTERNAL_SUFFIX, isAlbum);
    }

    /**
     * 在外部存储中生成截屏图的保存路径，
     * 注意： 此方法会在外部存储创建目录，调用前须先校验存储权限
     */
    @Nullable
    @WorkerThread
    public static String createShotPicStoragePath() {
        // If the external storage directory is null, the caller gets a null path and nothing is
        // created.
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        if (sdCardDirectory == null) {
            VMTPlayerLogger.i(CUT_TAG, "[createShotPicStoragePath]:getExternalStorageDirectory is null");
            return null;
        }

        String saveDirPath = sdCardDirectory.getAbsolutePath() + File.separator + CUT_PIC_PREFIX_PATH + File.separator + CUT_PIC_DIR + File.separator;

        if (!TextUtils.isEmpty(saveDirPath)) {
            File filePath = new File(saveDirPath);
            // The directory is created only when it does not exist yet.
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
        }
        // Adding nanoTime to the millisecond time gives two calls in the same millisecond
        // different names, in the form <millis>_<nanos>.jpg.
        return saveDirPath + System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg";
    }

    /**
     * 生成截屏图的保存路径，目录为空时使用默认截屏目录
     */
    public static String createShotPicPath(String shotPicDir) {
        // A null or empty directory falls back to the album or internal default, chosen by the
        // save-to-album preference. That preference needs QMTScreenShotManager.initPreference to
        // have run.
        if (TextUtils.isEmpty(shotPicDir)) {
            shotPicDir = getSaveShotPicPath();
        }

        String saveDirPath = shotPicDir + File.separator + CUT_PIC_DIR + File.separator;

        if (!TextUtils.isEmpty(saveDirPath)) {
            File filePath = new File(saveDirPath);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
        }
        // Uses the same naming as createShotPicStoragePath, so each call returns a new file name
        // inside the cut folder.
        return saveDirPath + System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg";
    }

    private static String getSaveShotPicPath() {
        boolean isAlbum = QMTScreenShotManager.isSavePhotoToAlbum();
        return getSaveShotPicPath(isAlbum);
    }

    private static void copyFile(@NonNull File srcFile, @NonNull File destFile)
            throws IOException {
        // These checks run before the destination is touched. A missing source throws
        // FileNotFoundException; a directory source or the same canonical file throws IOException.
        checkFileRequirements(srcFile, destFile);
        if (srcFile.isDirectory()) {
            throw new IOException("Source '" + srcFile + "' exists but is a directory");
        }

        // Comparing canonical paths catches the same file reached through different relative or
        // linked paths. Opening that file for output would otherwise truncate the source.
        if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
            throw new IOException("Source '" + srcFile + "' and destination '" + destFile + "' are the same");
        }

        // 创建父目录，最顶层目录文件如果没有就创建，如果已经存在则不需要
        File parentFile = destFile.getParentFile();
        if (parentFile != null) {
            // mkdirs returns false when the directory already exists, so isDirectory decides
            // whether that is an error.
            if (!parentFile.mkdirs() && !parentFile.isDirectory()) {
                throw new IOException("Destination '" + parentFile + "' directory cannot be created");
            }
        }

        if (destFile.exists() && !destFile.canWrite()) {
            throw new IOException("Destination '" + destFile + "' exists but is read-only");
        }
        doCopyFile(srcFile, destFile);
    }

    private static void checkFileRequirements(@NonNull File src, @NonNull File dest)
            throws FileNotFoundException {
        Objects.requireNonNull(src, "Source must not be null");
        Objects.requireNonNull(dest, "Destination must not be null");
        if (!src.exists()) {
            throw new FileNotFoundException("Source '" + src + "' does not exist");
        }
    }

    private static void doCopyFile(@NonNull File srcFile, @NonNull File destFile)
            throws IOException {
        // A directory cannot be opened as an output stream, so this check reports the case with a
        // clear message first.
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        try {
            fis = new FileInputStream(srcFile);

            fos = new FileOutputStream(destFile);
            input = fis.getChannel();
            output = fos.getChannel();
            long size = input.size();
            long pos = 0;
            long count = 0;
            // Copies in chunks of at most 30 MB, so a 70 MB file goes as 30, 30 and 10 MB. A
            // transfer of 0 bytes ends the loop so it cannot spin, and the length check below then
            // reports the short copy.
            while (pos < size) {
                count = size - pos > FILE_COPY_BUFFER_SIZE ? FILE_COPY_BUFFER_SIZE : size - pos;
                long transferred = output.transferFrom(input, pos, count);
                if (transferred == 0) {
                    break;
                }
                pos += transferred;
            }
        } finally {
            // Closes the channels and streams whether the copy finished or threw. Close errors are
            // swallowed so they don't hide an exception from the copy itself.
            closeQuietly(output, fos, input, fis);
        }

        // Runs after closing, so the destination length counts everything written.
        if (srcFile.length() != destFile.length()) {
            throw new IOException("Failed to copy full contents from '" +
                    srcFile + "' to '" + destFile + "' " +
                    "Expected length: " + srcFile.length() + " " +
                    "Actual: " + destFile.length());
        }
        // Gives the copy the source's modification time.
        destFile.setLastModified(srcFile.lastModified());
    }

    private static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // ignore
        }
    }

    /**
     * 判断截屏图路径是否位于外部存储（SD卡）上
     */
    public static boolean checkCutPicPathUseExternalStorage(final String cutPicPath){
        // True only when the path is non-empty, an SD card is present, and the path starts with
        // the external storage root plus the common prefix. Any exception while reading the root
        // counts as false.
        if(TextUtils.isEmpty(cutPicPath)){
            return false;
        }
        
        if(!FileUtil.isSDCardExist()){
            return false;
        }
        
        String sdPath = null;
        try{
            if(null != Environment.getExternalStorageDirectory()){
                sdPath = Environment.getExternalStorageDirectory() + File.separator + FilePathStorageUtil.PFEFIX_PATH;
            }
        }catch (Exception e){
            // do nothing
        }
        
        if(TextUtils.isEmpty(sdPath)){
            return false;
        }

        // A plain string prefix match with no path normalization.
        return cutPicPath.startsWith(sdPath);
    }

    public static boolean saveBitmapFile(final Bitmap bitmap, final String filePath, int quality, Context context) {
        return FilePathStorageUtil.saveBitmapFile(bitmap, filePath, quality, false, context);
    }

    public static void copyFileToAlbum(final String saveFromFilePath, final int defn, final int videoFormat, final Context context) {
        // Android 10 及以上不复制到公共目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The destination gets a fresh timestamped name, so each call makes a new copy
                    // instead of overwriting an old one.
                    String shotPicPath = createShotPicStoragePath();
                    if (TextUtils.isEmpty(shotPicPath)) {
                        VMTPlayerLogger.i(CUT_TAG, "[copyFileToAlbum]: cop fail saveFromFilePath="
                                + saveFromFilePath + "  shotPicPath=" + shotPicPath);
                        return;
                    }

                    // An IOException from the checks or the transfer is logged, and the media
                    // notification below is skipped.
                    copyFile(new File(saveFromFilePath), new File(shotPicPath));

                    // Announces the copied file only after the copy has finished.
                    notifyFileAdd(shotPicPath, context);

                    VMTPlayerLogger.i(CUT_TAG, "[copyFileToAlbum]:copy and nitify， saveFromFilePath="
                            + saveFromFilePath + "  shotPicPath=" + shotPicPath);
                } catch (IOException e) {
                    VMTPlayerLogger.e(CUT_TAG, "[copyFileToAlbum]:cop error， IOException=" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}
