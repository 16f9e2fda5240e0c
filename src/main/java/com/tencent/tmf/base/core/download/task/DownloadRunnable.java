package com.tencent.tmf.base.core.download.task;

import com.tencent.tmf.base.api.downloader.DownloadCode;
import com.tencent.tmf.base.core.download.DownloadListener;
import com.tencent.tmf.base.core.download.DownloadManager2;
import com.tencent.tmf.base.core.download.DownloadResult;
import com.tencent.tmf.base.core.download.DownloadStatus;
import com.tencent.tmf.base.core.download.TaskError;
import com.tencent.tmf.base.core.download.request.DownloadRequest;
import com.tencent.tmf.base.core.download.util.UrlUtil;

import java.io.File;

/** Runs one request's DownloadTask2 on a pool thread and tells its listener the result. */
public class DownloadRunnable implements Runnable {
    private final DownloadRequest request;

    public DownloadRunnable(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (!DownloadManager2.getSettings().isResumeEnabled()) {
            // Without resuming, a temp file left by an earlier run is not continued.
            new File(UrlUtil.getTempPath(request.getSaveDir(), request.getFileName())).delete();
        }
        DownloadResult result = DownloadTask2.create(request).run();
        if (result.isPaused()) {
            return;
        }
        DownloadManager2.finish(request);
        DownloadListener listener = request.getDownloadListener();
        if (result.isSuccess()) {
            request.setStatus(DownloadStatus.COMPLETED);
            listener.onDownloadComplete(request.getId());
        } else if (result.isCancelled()) {
            listener.onError(request.getId(), new TaskError(DownloadCode.CODE_DOWNLOAD_CANCEL, "cancelled"));
        } else {
            request.setStatus(DownloadStatus.FAILED);
            listener.onError(request.getId(), result.getError());
        }
    }
}
