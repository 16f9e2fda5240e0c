package com.tencent.tmf.base.core.download;

public enum DownloadStatus {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED
}
