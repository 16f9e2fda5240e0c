package com.renvatro.nativeivview;

import com.renvatro.comment.IVViewMediaDownloadImpl;
import com.renvatro.nativeivview.resourcesloader.IVViewMediaResourcesDownload;

public class NativeIVConfig {

    public static boolean LOG_ENABLED = false;
    public final static String SDK_VERSION = "1.0.0";
    public static long MEDIA_PRELOAD_TIME = 10000;
    public static long LOAD_MEDIA_TIMEOUT = 20000;

    private static IVViewMediaDownloadImpl mMediaDownloader;

    /**
     * 资源下载类，默认使用IVViewMediaResourcesDownload
     */
    public static void setMediaDownloader(IVViewMediaDownloadImpl mediaDownloader) {
        mMediaDownloader = mediaDownloader;
    }

    /**
     * Falls back to IVViewMediaResourcesDownload on first use, and again after
     * setMediaDownloader(null).
     */
    public static IVViewMediaDownloadImpl getMediaDownloader() {
        if (mMediaDownloader == null) {
            mMediaDownloader = new IVViewMediaResourcesDownload();
        }
        return mMediaDownloader;
    }
}
