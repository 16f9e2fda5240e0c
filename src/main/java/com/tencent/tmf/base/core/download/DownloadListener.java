package com.tencent.tmf.base.core.download;

public interface DownloadListener {
    void onDownloadComplete(int downloadId);

    void onError(int downloadId, TaskError taskError);
}
