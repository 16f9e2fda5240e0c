package com.tencent.tmf.base.core.download.request;

import com.tencent.tmf.base.core.download.DownloadListener;
import com.tencent.tmf.base.core.download.DownloadManager2;
import com.tencent.tmf.base.core.download.DownloadStatus;
import com.tencent.tmf.base.core.download.ProgressObserver;
import com.tencent.tmf.base.core.download.StartListener;

import java.io.File;

/**
 * One download: where from, where to, its state and its listeners.
 */
public class DownloadRequest {
    private final String url;
    private final String saveDir;
    private final String fileName;
    private final int id;
    private volatile DownloadStatus status = DownloadStatus.QUEUED;
    private long downloadedBytes;
    private long totalBytes;
    private StartListener startListener;
    private ProgressObserver observer;
    private DownloadListener downloadListener;

    private DownloadRequest(String url, String saveDir, String fileName) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        // The same url, directory and name always give the same id.
        this.id = (url + File.separator + saveDir + File.separator + fileName).hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public ProgressObserver getObserver() {
        return observer;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public DownloadRequest setStartListener(StartListener startListener) {
        this.startListener = startListener;
        return this;
    }

    public DownloadRequest setProgressObserver(ProgressObserver observer) {
        this.observer = observer;
        return this;
    }

    /** Sets the listener of the final result and starts the download. */
    public DownloadRequest setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        DownloadManager2.start(this);
        return this;
    }

    public void onDownloadStart() {
        status = DownloadStatus.RUNNING;
        if (startListener != null) {
            startListener.onStartOrResume();
        }
    }

    public static class Builder {
        private final String url;
        private final String saveDir;
        private final String fileName;

        public Builder(String url, String saveDir, String fileName) {
            this.url = url;
            this.saveDir = saveDir;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, saveDir, fileName);
        }
    }
}
