package com.tencent.tmf.base.core.download;

import android.content.Context;

import com.tencent.tmf.base.core.download.request.DownloadRequest;
import com.tencent.tmf.base.core.download.task.DownloadRunnable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs download requests on a small pool; a request starts once its DownloadListener is set.
 */
public class DownloadManager2 {
    private static DownloadSettings settings = new DownloadSettings.DownloadSettingsBuilder().build();
    private static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static void init(Context context, DownloadSettings downloadSettings) {
        settings = downloadSettings;
    }

    public static DownloadSettings getSettings() {
        return settings;
    }

    public static DownloadRequest.Builder createTask(String url, String saveDir, String fileName) {
        return new DownloadRequest.Builder(url, saveDir, fileName);
    }

    public static void start(DownloadRequest request) {
        request.setStatus(DownloadStatus.QUEUED);
        running.put(request.getId(), request);
        executor.execute(new DownloadRunnable(request));
    }

    public static void finish(DownloadRequest request) {
        running.remove(request.getId());
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = running.remove(downloadId);
        if (request != null) {
            request.setStatus(DownloadStatus.CANCELLED);
        }
    }
}
