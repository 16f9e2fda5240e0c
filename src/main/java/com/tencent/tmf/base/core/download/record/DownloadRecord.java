package com.tencent.tmf.base.core.download.record;

/** What is known of a resumable download: its ETag and the bytes synced to disk. */
public class DownloadRecord {
    private final String etag;
    private final long downloadedBytes;
    private final long lastModifiedAt;

    public DownloadRecord(String etag, long downloadedBytes, long lastModifiedAt) {
        this.etag = etag;
        this.downloadedBytes = downloadedBytes;
        this.lastModifiedAt = lastModifiedAt;
    }

    public String getEtag() {
        return etag;
    }
}
