/*
 * Starts downloads whose results arrive through DownloadCallback; cancel takes a download id.
 */
package com.tencent.tmf.base.api.downloader;

import com.tencent.tmf.base.api.downloader.entity.DownloadConfig;

public interface IFileDownloader {
    int download(DownloadConfig downloadConfig, DownloadCallback downloadCallback);

    void cancel(int downloadId);
}
