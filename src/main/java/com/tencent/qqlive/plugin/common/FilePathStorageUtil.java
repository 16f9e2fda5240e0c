/*
 * Builds and creates the folders where saved pictures go, writes bitmaps there as JPEG, and
 * registers saved files with the system media store so they show up in the gallery. On API 29 and
 * above, notifyFileAdd runs in the background: insertMedia copies the file into MediaStore through
 * writeGif/writeMp4 and write2File, then scanFile scans it and can show a toast. Below API 29 a
 * single scan broadcast is sent instead. getPathBySuffix picks the root from FileUtil's cached
 * SD-card state and the API level.
 */
package com.tencent.qqlive.plugin.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.utils.AndroidUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.capability.AppContext;
import app.capability.TaskExecutor;

public class FilePathStorageUtil {

    /**
     * Relative folder prefix that is appended to whichever storage root getPathBySuffix picks.
     */
    public static final String PFEFIX_PATH = "tencent" + File.separator + "TencentVideo";
    private static final String TAG = "FilePathStorageUtil";

    public static String getSavePicFileDir() {
        // With the SD card present on API 29+, this gives something like
        // <externalFilesDir>/tencent/TencentVideo/SavePic, which is returned without the trailing
        // separator.
        String appDir = getPathBySuffix(PFEFIX_PATH + File.separator + "SavePic" + File.separator, "TencentVideo" + File.separator, true);

        return appDir;
    }

    public static boolean saveBitmapFile(Bitmap bitmap, String fileName, int quality, Context context) {
        // Saving through this overload always registers the file with the media store afterwards.
        return saveBitmapFile(bitmap, fileName, quality, true, context);
    }

    public static boolean saveBitmapFile(Bitmap bitmap, String fileName, int quality, boolean isNotify, Context context) {
        boolean bRet = false;
        if (bitmap != null) {
            // Only the upper bound is adjusted: a quality of 120 is sent to compress as 100.
            if (quality > 100) {
                quality = 100;
            }

            File file = new File(fileName);
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // A false result from compress becomes an IOException so that the general catch
                // below deletes the partly written file.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)) {
                    throw new IOException("bitmap compress failed");
                }
                bos.flush();
                // Notification happens only after the flush, so the media store and scanner see
                // the complete JPEG.
                if (isNotify) {
                    notifyFileAdd(fileName, null, context);
                }
                bRet = true;
            } catch (FileNotFoundException e) {
                VMTPlayerLogger.e(TAG, e.getMessage());
            } catch (Exception e) {
                // Removes the incomplete file left by a failed compress or write.
                file.delete();
                VMTPlayerLogger.e(TAG, e.getMessage());
            } finally {
                // Closing happens in finally so the file handle is released on success and on
                // every failure path.
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    VMTPlayerLogger.e(TAG, e.getMessage());
                }
            }
        }

        // True only when bitmap was non-null and compress and flush both succeeded; a null bitmap
        // returns false without touching the disk.
        return bRet;
    }

    /**
     * 根据是否优先使用SD卡拼接保存文件的目录，并确保目录存在
     */
    public static String getPathBySuffix(String path, String subPath, boolean isSdcard) {
        // Comments below describe the branches: an SD card on API 29+ uses app-specific external
        // storage, an SD card below 29 uses the public external root, and otherwise internal app
        // storage is used.
        String filePath = null;
        if (isSdcard && FileUtil.isSDCardExist()) {
            // Default root that stays in place below API 29 if reading the external storage
            // directory throws in the try below.
            filePath = "/storage/sdcard0/" + path;
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                // From API 29 the app-specific external directory is used, which needs no storage
                // permission under scoped storage.
                filePath = AppContext.getApplication().getExternalFilesDir(null) + File.separator + path;
            } else {
                try {
                    filePath = Environment.getExternalStorageDirectory() + File.separator + path;
                } catch (Throwable th) {
                    VMTPlayerLogger.e(TAG, th.getMessage());
                }
            }
        } else {
            // Used when isSdcard is false or FileUtil reports no mounted card.
            filePath = AppContext.getApplication().getFilesDir().getAbsolutePath() + File.separator + path;
        }
        if (filePath != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                // The result of mkdirs is not checked, so the returned path may name a folder that
                // could not be created.
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * Chooses how to publish a file by its case-sensitive extension: .jpg, .webp and .png go
     * through insertImage, .gif and .mp4 are copied into a new MediaStore row, and any other
     * extension is opened and closed without being published.
     */
    private static void insertMedia(String path) throws FileNotFoundException {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Context context = AppContext.getApplication();
        ContentResolver contentResolver = context.getContentResolver();
        File file = new File(path);
        String fileName = file.getName();
        // The stream is opened before the try, so a missing file throws FileNotFoundException to
        // the caller, which is the background runnable in notifyFileAdd.
        FileInputStream fis = new FileInputStream(file);
        try {
            if (fileName.endsWith(".jpg") || fileName.endsWith(".webp") || fileName.endsWith(".png")) {
                MediaStore.Images.Media.insertImage(contentResolver, path, fileName, null);
            } else if (fileName.endsWith(".gif")) {
                writeGif(context, fis, null, fileName);
            } else if (fileName.endsWith(".mp4")) {
                writeMp4(context, fis, null, fileName);
            }
        } finally {
            // write2File has already closed fis in the gif and mp4 cases; this close covers the
            // image branch and the unmatched extensions.
            try {
                fis.close();
            } catch (IOException e) {
                VMTPlayerLogger.e(TAG, e.getMessage());
            }
        }
    }

    public static void notifyFileAdd(final String dest, final String tips, final Context context) {
        // On API 29 and above the MediaStore copy does file I/O, so it runs on TaskExecutor rather
        // than the caller's thread, and any exception is only logged.
        if (Build.VERSION.SDK_INT >= 29) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The insert must come first; scanFile follows, and its completion
                        // callback shows the tips toast.
                        insertMedia(dest);
                        scanFile(dest, tips, context);
                    } catch (Exception e) {
                        VMTPlayerLogger.e(TAG, e.getMessage());
                    }
                }
            });
        } else {
            try {
                // Below API 29 a scan broadcast for the file URI is enough to add it to the media
                // store.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(dest));
                intent.setData(uri);
                AppContext.getApplication().sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void scanFile(String path, final String tips, final Context context) {
        String[] paths = new String[]{path};
        MediaScannerConnection.scanFile(AppContext.getApplication(), paths, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                // The toast appears only when tips is non-empty, so passing null or "" saves
                // silently.
                if (!AndroidUtils.isEmpty(tips)) {
                    Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 写入文件
     */
    public static void write2File(Context context, Uri outputUri, InputStream inputStream) {
        // A null URI, which a failed MediaStore insert produces, or a null stream makes this do
        // nothing.
        if (outputUri != null && inputStream != null) {
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(outputUri);
                // Copies in 1 KB chunks until read returns -1, flushing after each chunk.
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                }
                // Both streams are closed here on success and again in finally, so the caller's
                // input stream is always closed once this returns.
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                VMTPlayerLogger.e(TAG, e.getLocalizedMessage());
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    VMTPlayerLogger.e(TAG, e.getLocalizedMessage());
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    VMTPlayerLogger.e(TAG, e.getLocalizedMessage());
                }
            }
        }
    }

    private static void writeGif(Context context, FileInputStream fis, Uri uri, String displayName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
        // DATE_TAKEN is stored as epoch milliseconds in string form, and only on API 29 (Q) and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATE_TAKEN, String.valueOf(System.currentTimeMillis()));
        }
        // When external storage is mounted, the row goes in the external images collection, and on
        // Q+ in the Pictures folder; otherwise it goes in the internal volume.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            // insert returns the content URI that write2File then opens to copy the GIF bytes
            // into.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
        } else {
            uri = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_INTERNAL), values);
        }
        write2File(context, uri, fis);
    }

    private static void writeMp4(Context context, FileInputStream fis, Uri uri, String displayName) {
        ContentValues values = new ContentValues();
        // The Images.Media DISPLAY_NAME and MIME_TYPE constants are the shared MediaColumns names,
        // so they apply to the video collection as well.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATE_TAKEN, String.valueOf(System.currentTimeMillis()));
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and above, videos saved to external storage land in the Movies folder.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            }
            uri = context.getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
        } else {
            uri = context.getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_INTERNAL), values);
        }
        write2File(context, uri, fis);
    }

    public static String createGlobalDMShareImagePath(String exValue) {
        String appDir = getSavePicFileDir();
        if (!TextUtils.isEmpty(appDir)) {
            File dir = new File(appDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        // For exValue "123" this gives <SavePic dir>/global_dm_123.jpg; exValue is inserted as-is,
        // with no escaping.
        String filePath = appDir + File.separator + "global_dm_" + exValue + ".jpg";

        return filePath;
    }

    public static String createPublicCoverPath(String exValue) {
        String appDir = getSavePicFileDir();
        if (!TextUtils.isEmpty(appDir)) {
            File dir = new File(appDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        // Same folder as the share images, with a cover_ prefix; for example, "abc" gives <SavePic
        // dir>/cover_abc.jpg.
        String filePath = appDir + File.separator + "cover_" + exValue + ".jpg";

        return filePath;
    }

}
