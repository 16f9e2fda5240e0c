/*
 * Implements the media download interface by passing each URL and local path to the shared
 * HttpClient. It relays that client's three events unchanged to the caller's callback: failure,
 * success with the file, and progress. The class keeps no fields, and each call builds its own
 * adapter.
 */
package com.renvatro.nativeivview.resourcesloader;

import com.renvatro.comment.IVViewMediaDownloadCallback;
import com.renvatro.comment.IVViewMediaDownloadImpl;
import com.renvatro.nativeivview.net.HttpClient;
import com.renvatro.nativeivview.net.callback.DownloadCallback;
import com.renvatro.nativeivview.utils.LogUtils;

import java.io.File;

/**
 * @des: 媒体资源下载管理类
 */
public class IVViewMediaResourcesDownload implements IVViewMediaDownloadImpl {

    public IVViewMediaResourcesDownload() {
    }

    @Override
    public void downloadMediaResources(String mediaUrl, String localPath, IVViewMediaDownloadCallback downloadCallback) {
        LogUtils.d("downloadMediaResources", "mediaUrl=" + mediaUrl + "--localPath=" + localPath);
        // The anonymous DownloadCallback only adapts HttpClient's callback type to
        // IVViewMediaDownloadCallback, so downloadCallback must be non-null or relaying throws.
        HttpClient.getInstanse().download(mediaUrl, localPath, new DownloadCallback() {
            @Override
            public void onDownloadFailed(String url, String errMsg) {
                downloadCallback.onDownloadFailed(url, errMsg);
            }

            @Override
            public void onDownloadSuccess(String url, File file, String errMsg) {
                downloadCallback.onDownloadSuccess(url, file, errMsg);
            }

            @Override
            public void onDownloading(String url, int progress) {
                downloadCallback.onDownloading(url, progress);
            }
        });
    }


}
