/*
 * Holds process-wide static settings: a logging flag, the SDK version string, preload and load
 * timeout values, API host lookups and the shared media downloader.
 */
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
     * 接口服务器地址，可由设置 fc.iv_api（正式）、fc.iv_api_test（测试）指定
     */
    public static String getApiHost() {
        // The system property fc.iv_api overrides the built-in host; the default is returned only
        // when the property is unset, and the test host works the same way with fc.iv_api_test.
        return System.getProperty("fc.iv_api", "https://api.player-service.example/");
    }

    public static String getTestApiHost() {
        return System.getProperty("fc.iv_api_test", "https://api-test.player-service.example/");
    }

    /**
     * 资源下载类，默认使用IVViewMediaResourcesDownload
     */
    public static void setMediaDownloader(IVViewMediaDownloadImpl mediaDownloader) {
        mMediaDownloader = mediaDownloader;
    }

    /**
     * Lazily creates the default IVViewMediaResourcesDownload on the first call if none was set; a
     * later setMediaDownloader call replaces whichever instance is held.
     */
    public static IVViewMediaDownloadImpl getMediaDownloader() {
        if (mMediaDownloader == null) {
            mMediaDownloader = new IVViewMediaResourcesDownload();
        }
        return mMediaDownloader;
    }
}
