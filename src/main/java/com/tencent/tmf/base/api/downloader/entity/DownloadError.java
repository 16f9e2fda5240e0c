/*
 * Describes the failure of one download: its id, an error code and a message, all public and
 * final.
 */
package com.tencent.tmf.base.api.downloader.entity;

public class DownloadError {
    public final int downloadId;
    public final int code;
    public final String message;

    public DownloadError(int downloadId, int code, String message) {
        this.downloadId = downloadId;
        this.code = code;
        this.message = message;
    }

    /**
     * Prints every field, and a null message prints as "null".
     */
    @Override
    public String toString() {
        return "DownloadError{downloadId=" + downloadId + ", code=" + code + ", message=" + message + "}";
    }
}
