/*
 * Reports the progress of one download as a whole percent together with the total size in bytes.
 */
package com.tencent.tmf.base.api.downloader.entity;

public class DownloadProgressInfo {
    /** Whole percent, 0 to 100. */
    public final int progress;
    public final long totalBytes;

    public DownloadProgressInfo(int progress, long totalBytes) {
        this.progress = progress;
        this.totalBytes = totalBytes;
    }
}
