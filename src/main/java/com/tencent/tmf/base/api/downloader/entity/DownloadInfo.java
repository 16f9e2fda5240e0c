/*
 * Describes a finished download: the URL, the download id and the path of the saved file.
 */
package com.tencent.tmf.base.api.downloader.entity;

public class DownloadInfo {
    public final String url;
    public final int downloadId;
    public final String filePath;

    public DownloadInfo(String url, int downloadId, String filePath) {
        this.url = url;
        this.downloadId = downloadId;
        this.filePath = filePath;
    }
}
