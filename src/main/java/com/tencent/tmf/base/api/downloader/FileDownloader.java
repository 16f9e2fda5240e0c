/*
 * Lazily created singleton that uses DownloadManager2 to download a URL into a directory and
 * reports the outcome to DownloadCallback objects. download checks the network, the parameters and
 * the directory, and returns early when the target file already exists. Otherwise it builds a
 * request, registers the callback in runningList under the request id, and attaches listeners that
 * send progress, completion and errors back through the callback methods. Completion and error
 * remove the entry for that id and notify every callback collected for it, first on the UI thread
 * and then on a single background thread. The lock guards runningList between the caller's thread
 * and the download listeners.
 */
package com.tencent.tmf.base.api.downloader;

import android.text.TextUtils;

import com.tencent.tmf.base.core.download.DownloadListener;
import com.tencent.tmf.base.core.download.DownloadManager2;
import com.tencent.tmf.base.core.download.DownloadProgress;
import com.tencent.tmf.base.core.download.DownloadSettings;
import com.tencent.tmf.base.core.download.ProgressObserver;
import com.tencent.tmf.base.core.download.StartListener;
import com.tencent.tmf.base.core.download.TaskError;
import com.tencent.tmf.base.core.download.request.DownloadRequest;
import com.tencent.tmf.base.core.download.util.UrlUtil;
import com.tencent.tmf.base.api.TMFBase;
import com.tencent.tmf.base.api.downloader.entity.DownloadConfig;
import com.tencent.tmf.base.api.downloader.entity.DownloadError;
import com.tencent.tmf.base.api.downloader.entity.DownloadInfo;
import com.tencent.tmf.base.api.downloader.entity.DownloadProgressInfo;
import com.tencent.tmf.base.api.log.TMFBaseLoggerFactory;
import com.tencent.tmf.base.api.log.logger.Logger;
import com.tencent.tmf.base.api.thread.ThreadManager;
import com.tencent.tmf.base.api.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class FileDownloader implements IFileDownloader {
    private static final Logger mLogger = TMFBaseLoggerFactory.getLogger("TMFBase", "FileDownloader");
    /**
     * Guards runningList. download takes it, and so does each callback method that looks up
     * callbacks by download id.
     */
    private final ReentrantLock lock;
    /**
     * Maps a download id to the callbacks waiting on that task. An entry exists from registration
     * in download until completion or error removes it.
     */
    private final Map<Integer, List<DownloadCallback>> runningList;

    /**
     * Holder idiom: INSTANCE is created on the first call to get(), and the JVM's class
     * initialization makes that creation happen once.
     */
    private static final class SingleHolder {
        private static final FileDownloader INSTANCE = new FileDownloader();
    }

    private FileDownloader() {
        // The constructor reads TMFBase.getContext(), so TMFBase.init must have run before the
        // first get(). Resume is turned off for every task this downloader creates.
        DownloadManager2.init(TMFBase.getContext(), new DownloadSettings.DownloadSettingsBuilder().setResumeEnabled(false).build());
        this.lock = new ReentrantLock();
        this.runningList = new HashMap();
    }

    /**
     * Notifies all callbacks registered for the id of a task error. The entry is removed before
     * notifying, so any later progress for the same id finds no list and is only logged.
     */
    private void callbackError(final int downloadId, TaskError taskError) {
        try {
            this.lock.lock();
            List<DownloadCallback> callbacks = this.runningList.get(Integer.valueOf(downloadId));
            this.runningList.remove(Integer.valueOf(downloadId));
            if (callbacks != null) {
                // One DownloadError instance is shared by all callbacks of this task.
                final DownloadError downloadError = new DownloadError(downloadId, taskError.getCode(), taskError.getMessage());
                for (final DownloadCallback downloadCallback : callbacks) {
                    if (downloadCallback != null) {
                        // For each callback, onErrorOnUiThread runs on the UI thread. That
                        // runnable then schedules onErrorOnThread, so the background call always
                        // comes after that callback's UI call.
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (downloadCallback != null) {
                                    downloadCallback.onErrorOnUiThread(downloadError);
                                }
                                ThreadManager.getInstance().runOnSingleThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (downloadCallback != null) {
                                            downloadCallback.onErrorOnThread(downloadError);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // A failure while dispatching is only logged. The finally block still releases the
            // lock.
            mLogger.error("callbackError: {}", e.toString());
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Error path for failures found before any task is registered. Only the given callback is
     * told, in the same order: UI thread first, then background thread. A null callback gets
     * nothing.
     */
    private void callbackError(final DownloadError downloadError, final DownloadCallback downloadCallback) {
        ThreadManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (downloadCallback != null) {
                    downloadCallback.onErrorOnUiThread(downloadError);
                    ThreadManager.getInstance().runOnSingleThread(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadCallback != null) {
                                downloadCallback.onErrorOnThread(downloadError);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Forwards a percentage to every callback of the id, on the UI thread only; progress has no
     * background-thread counterpart.
     */
    private void callbackProgress(final int downloadId, final int progress, final long totalBytes) {
        try {
            this.lock.lock();
            List<DownloadCallback> callbacks = this.runningList.get(Integer.valueOf(downloadId));
            // A missing or empty list, for example after completion has already removed the entry,
            // is logged and ignored. The finally block still unlocks.
            if (callbacks == null || callbacks.size() <= 0) {
                mLogger.error("callbackProgress, downloadCallbacks is empty");
                return;
            }
            final DownloadProgressInfo downloadProgressInfo = new DownloadProgressInfo(progress, totalBytes);
            for (final DownloadCallback downloadCallback : callbacks) {
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadCallback != null) {
                            downloadCallback.onProgressOnUiThread(downloadProgressInfo);
                        }
                    }
                });
            }
        } catch (Exception e) {
            mLogger.error("callbackProgress: {}", e.getMessage());
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Success counterpart of the id-based callbackError. It removes the entry, builds one
     * DownloadInfo for all callbacks, then calls the UI finish and afterwards the background
     * finish.
     */
    private void callbackSucc(final String url, final int downloadId, final String filePath) {
        try {
            this.lock.lock();
            List<DownloadCallback> callbacks = this.runningList.get(Integer.valueOf(downloadId));
            this.runningList.remove(Integer.valueOf(downloadId));
            if (callbacks != null) {
                final DownloadInfo downloadInfo = new DownloadInfo(url, downloadId, filePath);
                for (final DownloadCallback downloadCallback : callbacks) {
                    if (downloadCallback != null) {
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (downloadCallback != null) {
                                    downloadCallback.onFinishOnUiThread(downloadInfo);
                                    ThreadManager.getInstance().runOnSingleThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (downloadCallback != null) {
                                                downloadCallback.onFinishOnThread(downloadInfo);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            mLogger.error("callbackSucc: {}", e.getMessage());
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Used when the target file already exists. On the UI thread it sends one progress update
     * (download passes 100 and the file length), then the UI finish, then schedules the background
     * finish. download calls it with download id 0 because no task is created.
     */
    private void callbackSucc(String url, int downloadId, String filePath, int progress, long totalBytes, final DownloadCallback downloadCallback) {
        final DownloadInfo downloadInfo = new DownloadInfo(url, downloadId, filePath);
        ThreadManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (downloadCallback != null) {
                    downloadCallback.onProgressOnUiThread(new DownloadProgressInfo(progress, totalBytes));
                    downloadCallback.onFinishOnUiThread(downloadInfo);
                    ThreadManager.getInstance().runOnSingleThread(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadCallback != null) {
                                downloadCallback.onFinishOnThread(downloadInfo);
                            }
                        }
                    });
                }
            }
        });
    }

    public static IFileDownloader get() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Only forwards to DownloadManager2. The runningList entry for the id is removed only when the
     * listener reports completion or an error.
     */
    @Override
    public void cancel(int downloadId) {
        DownloadManager2.cancel(downloadId);
    }

    /**
     * A new ProgressListener is made for each request, so lastProgressInt tracks only that
     * request's last reported percentage.
     */
    private class ProgressListener implements ProgressObserver {
        private int lastProgressInt = 0;

        @Override
        public void onProgress(DownloadProgress downloadProgress) {
            // An unknown or zero total size skips reporting entirely, so division by zero cannot
            // happen.
            if (downloadProgress != null && downloadProgress.totalBytes > 0) {
                // The float result is truncated. Example: 1000 of 3000 bytes gives 33.33, which
                // becomes 33; 2999 of 3000 gives 99.96, which becomes 99.
                int percent = (int) ((((float) downloadProgress.downloadedBytes) * 1.0f) / ((float) downloadProgress.totalBytes) * 100.0f);
                // Only strictly rising values up to 100 go out, and 0 never does, so a download
                // reports at most 100 updates (1 to 100). Repeated chunks that land on the same
                // percentage are dropped.
                if (percent > this.lastProgressInt && percent <= 100) {
                    this.lastProgressInt = percent;
                    FileDownloader.this.callbackProgress(downloadProgress.downloadId, percent, downloadProgress.totalBytes);
                }
            }
        }
    }

    @Override
    public int download(DownloadConfig downloadConfig, final DownloadCallback downloadCallback) {
        final String url = downloadConfig.getUrl();
        String downloadPath = downloadConfig.getDownloadPath();
        final String fileName = downloadConfig.getFileName();
        // The network check comes first, so with no network a bad URL or path is reported as a
        // network error instead.
        if (!SystemUtil.isNetworkConnected(TMFBase.getContext())) {
            mLogger.error("no network, url={}", url);
            DownloadError error = DownloadCode.createNoNetworkError();
            callbackError(error, downloadCallback);
            return -1;
        } else if (TextUtils.isEmpty(url) || TextUtils.isEmpty(downloadPath)) {
            mLogger.error("download param error url={} dirPath={}", url, downloadPath);
            DownloadError error = DownloadCode.createParamError();
            callbackError(error, downloadCallback);
            return -1;
        } else {
            File dir = new File(downloadPath);
            if (dir.exists() || dir.mkdirs()) {
                // An empty fileName falls back to a name that UrlUtil derives from the URL.
                String targetName = TextUtils.isEmpty(fileName) ? UrlUtil.getFileName(url) : fileName;
                final File targetFile = new File(dir, targetName);
                // Any file already at the target path counts as a finished download, whatever its
                // length. Nothing is downloaded and no task id is registered.
                if (targetFile.exists()) {
                    mLogger.info("url={}, file={} exist", url, targetFile.getAbsolutePath());
                    callbackSucc(url, 0, targetFile.getAbsolutePath(), 100, targetFile.length(), downloadCallback);
                    return 0;
                }
                // The request is built to get its id. A running entry with that id means another
                // call already started this task.
                DownloadRequest request = DownloadManager2.createTask(url, downloadPath, targetName).build();
                int downloadId = request.getId();
                try {
                    this.lock.lock();
                    // The callback joins the existing task. This request gets no listeners, so the
                    // callback is notified through the listeners of the first request with this
                    // id.
                    if (this.runningList.containsKey(Integer.valueOf(downloadId))) {
                        mLogger.info("download task[url={} dirPath={} fileName={} downloadId={}]exist, add callback to cache", url, dir, targetName, Integer.valueOf(downloadId));
                        List<DownloadCallback> callbacks = this.runningList.get(Integer.valueOf(downloadId));
                        if (callbacks == null) {
                            callbacks = new ArrayList<>();
                        }
                        callbacks.add(downloadCallback);
                        return downloadId;
                    }
                    mLogger.info("add download task[url={} dirPath={} fileName={} downloadId={}]", url, dir, targetName, Integer.valueOf(downloadId));
                    // The entry is registered before listeners are attached, so an early progress
                    // or completion event finds its callbacks.
                    ArrayList callbacks = new ArrayList();
                    callbacks.add(downloadCallback);
                    this.runningList.put(Integer.valueOf(downloadId), callbacks);
                } finally {
                    this.lock.unlock();
                }
                // Listeners are attached after the lock is released; they take the lock again
                // inside the callback methods.
                request.setStartListener(new StartListener() {
                    @Override
                    public void onStartOrResume() {
                        FileDownloader.mLogger.info("start download url={}", url);
                    }
                }).setProgressObserver(new ProgressListener()).setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadComplete(int downloadId) {
                        FileDownloader.mLogger.info("onDownloadComplete:{}", url);
                        // The id reported by the manager selects the callbacks, and the path
                        // passed on is the targetFile computed above.
                        FileDownloader.this.callbackSucc(url, downloadId, targetFile.getAbsolutePath());
                    }

                    @Override
                    public void onError(int downloadId, TaskError taskError) {
                        FileDownloader.mLogger.warn("downloadId:{} onError:{}", Integer.valueOf(downloadId), taskError.toString());
                        FileDownloader.this.callbackError(downloadId, taskError);
                    }
                });
                return downloadId;
            } else {
                // Covers a path that neither exists nor could be created with mkdirs.
                mLogger.error("create dir={} fail", downloadPath);
                DownloadError error = DownloadCode.createDownloadDirCreateFail();
                callbackError(error, downloadCallback);
                return -1;
            }
        }
    }
}
