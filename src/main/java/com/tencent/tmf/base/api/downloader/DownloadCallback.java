package com.tencent.tmf.base.api.downloader;

import com.tencent.tmf.base.api.downloader.entity.DownloadError;
import com.tencent.tmf.base.api.downloader.entity.DownloadInfo;
import com.tencent.tmf.base.api.downloader.entity.DownloadProgressInfo;

/**
 * Results of FileDownloader.download: each final result comes first on the UI thread, then on a
 * single worker thread.
 */
public interface DownloadCallback {
    void onProgressOnUiThread(DownloadProgressInfo progressInfo);

    void onFinishOnUiThread(DownloadInfo downloadInfo);

    void onFinishOnThread(DownloadInfo downloadInfo);

    void onErrorOnUiThread(DownloadError downloadError);

    void onErrorOnThread(DownloadError downloadError);
}
