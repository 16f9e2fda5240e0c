/*
 * Runs a media download through the downloader supplied by NativeIVConfig and adapts its callback
 * to MediaDownloadCallback. The caller gets onDownloadStart before the download is handed off,
 * then progress and failures as they arrive. On success, the file's content type is recorded under
 * its file name in MediaTypeLoader. A zip archive is unpacked before the caller is told of
 * success. One instance holds the application context for those type lookups.
 */
package com.renvatro.nativeivview.net;

import android.content.Context;

import com.renvatro.comment.IVViewMediaDownloadCallback;
import com.renvatro.nativeivview.NativeIVConfig;
import com.renvatro.nativeivview.NativeIVMediaManager;
import com.renvatro.nativeivview.net.callback.MediaDownloadCallback;
import com.renvatro.nativeivview.resourcesloader.MediaTypeLoader;
import com.renvatro.nativeivview.utils.ZipFileUtils;

import java.io.File;

public class MediaDownload {

    private static MediaDownload instance;
    private Context context;


    /**
     * Creation is double-checked under a lock on NativeIVMediaManager.class. Only the first
     * caller's context is kept, and its application context is stored rather than the one passed
     * in.
     */
    public static MediaDownload getInstance(Context context) {

        if (instance == null) {
            synchronized (NativeIVMediaManager.class) {
                if (instance == null) {
                    instance = new MediaDownload(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private MediaDownload(Context context) {
        this.context = context;
    }

    /**
     * localPath goes through unchanged, and the configured downloader decides how the file is
     * fetched and written.
     */
    public void downloadMedia(final String mediaUrl, final String localPath, final MediaDownloadCallback downloadCallback) {
        downloadCallback.onDownloadStart(mediaUrl);
        NativeIVConfig.getMediaDownloader().downloadMediaResources(mediaUrl, localPath, new IVViewMediaDownloadCallback() {
            @Override
            public void onDownloading(String url, int progress) {
                downloadCallback.onDownloading(url, progress);
            }

            @Override
            public void onDownloadFailed(String url, String error) {
                downloadCallback.onDownloadFailed(url, error);
            }

            @Override
            public void onDownloadSuccess(String url, File file, String contentType) {
                // The caller hears of success after the type is stored and after any zip is
                // unpacked.
                //记录媒体文件的类型信息
                MediaTypeLoader.getInstance(context).setMediaType(file.getName(), contentType);
                // Any content type containing "zip", such as "application/zip", triggers
                // unpacking, so contentType must not be null here.
                if (contentType.contains("zip")) {
                    //解压下载到本地的Zip文件
                    try {
                        // Unpacks next to the archive, e.g. /x/a.zip goes to /x/a.zip_unzip. A
                        // failed unpack is logged and reported to the caller as a failed
                        // download.
                        ZipFileUtils.unZipFile(file.getAbsolutePath(), file.getAbsolutePath() + "_unzip", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        downloadCallback.onDownloadFailed(url, String.valueOf(e.getMessage()));
                        return;
                    }
                }
                downloadCallback.onDownloadSuccess(url, file);
            }
        });
    }

}
