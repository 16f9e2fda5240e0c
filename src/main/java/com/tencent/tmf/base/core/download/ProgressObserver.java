package com.tencent.tmf.base.core.download;

public interface ProgressObserver {
    void onProgress(DownloadProgress downloadProgress);
}
