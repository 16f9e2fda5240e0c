/*
 * Saves and loads bitmaps as PNG files in an ivview_image folder under the app cache directory,
 * one file per URL. Files are named by NativeViewUtils.getFileName with no objid, so saving and
 * loading resolve the same name. One lazily created instance is shared across the process.
 */
package com.renvatro.nativeivview.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.renvatro.nativeivview.utils.NativeViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片本地缓存，文件名由url生成
 */
public class LocalCacheManager {
    private volatile static LocalCacheManager instance;
    private final File cacheDir;

    private LocalCacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "ivview_image");
    }

    public static LocalCacheManager instance(Context context) {
        if (instance == null) {
            synchronized (LocalCacheManager.class) {
                if (instance == null) {
                    // The volatile field plus the second null check let double-checked creation
                    // publish a fully built instance; the application context outlives any single
                    // screen.
                    instance = new LocalCacheManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Bitmap getBitmapFromLocal(String url) {
        // Returns null when the URL has no cached file.
        File file = new File(cacheDir, NativeViewUtils.getFileName(url, null));
        if (file.exists()) {
            return BitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    public void setBitmap2Local(String url, Bitmap bitmap) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File file = new File(cacheDir, NativeViewUtils.getFileName(url, null));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; write failures are only
            // printed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
