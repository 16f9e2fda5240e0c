package com.tencent.tmf.base.core.download;

public class DownloadProgress {
    public final int downloadId;
    public final long downloadedBytes;
    public final long totalBytes;

    public DownloadProgress(int downloadId, long downloadedBytes, long totalBytes) {
        this.downloadId = downloadId;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }
}
