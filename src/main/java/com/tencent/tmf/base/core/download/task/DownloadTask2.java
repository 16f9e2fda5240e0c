/*
 * Downloads one request's URL into a temporary file, resumes from an existing temp file when the
 * server answers 206, and renames the file to its target path when the stream ends. run drives the
 * sequence: it measures the leftover file, connects and follows redirects, restarts from zero on a
 * 416 reply, rejects non-2xx codes, then copies the body in 4 KB chunks. The request status is
 * polled between steps, so a cancel or pause returns early; a pause flushes and syncs first.
 * Progress goes to a ProgressHandler when the request has an observer, and flushAndSync stores the
 * byte count for resumable downloads. Once past the first status check, every return passes
 * through the finally block that closes the connection and streams.
 */
package com.tencent.tmf.base.core.download.task;

import com.tencent.tmf.base.core.download.DownloadProgress;
import com.tencent.tmf.base.core.download.DownloadResult;
import com.tencent.tmf.base.core.download.DownloadStatus;
import com.tencent.tmf.base.core.download.ProgressObserver;
import com.tencent.tmf.base.core.download.TaskError;
import com.tencent.tmf.base.core.download.connection.DownloadConnection;
import com.tencent.tmf.base.core.download.handler.ProgressHandler;
import com.tencent.tmf.base.core.download.record.DownloadRecord;
import com.tencent.tmf.base.core.download.request.DownloadRequest;
import com.tencent.tmf.base.core.download.util.UrlUtil;
import com.tencent.tmf.base.api.log.TMFBaseLoggerFactory;
import com.tencent.tmf.base.api.log.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

public class DownloadTask2 {

    /**
     * This class only reads the request's status, so a cancel or pause is seen at the next status
     * check.
     */
    private final DownloadRequest task;
    private Logger logger = TMFBaseLoggerFactory.getLogger("TMFBase", "DownloadTask");
    private InputStream input;
    private DownloadConnection connection;
    private String etag;
    private String filePath;
    /**
     * True only when the final response code is 206; decides whether bytes on disk survive an
     * error and whether synced progress is saved to the record store.
     */
    private boolean partialContent;
    /**
     * Stays null when the request has no observer, which turns sendProgress into a no-op.
     */
    private ProgressHandler handler;
    private int responseCode;
    /**
     * Expected full size, taken from the request or, when that is 0, from the content length plus
     * bytes already on disk.
     */
    private long totalBytes;
    /**
     * Both start at 0, so the first throttled sync happens as soon as more than 65536 bytes have
     * been written.
     */
    private long lastSyncBytes;
    private long lastSyncTime;

    private DownloadTask2(DownloadRequest task) {
        this.task = task;
    }

    /**
     * Package-private factory; the constructor is private, so instances come only from here.
     */
    static DownloadTask2 create(DownloadRequest task) {
        return new DownloadTask2(task);
    }

    /**
     * Returns a DownloadResult flagged as cancelled, paused, errored or successful; the status is
     * rechecked after each slow step (connect, setup, file open, every chunk).
     */
    DownloadResult run() {
        DownloadResult result = new DownloadResult();
        if (task.getStatus() == DownloadStatus.CANCELLED) {
            result.setCancelled(true);
            return result;
        } else if (task.getStatus() == DownloadStatus.PAUSED) {
            result.setPaused(true);
            return result;
        }
        long start = System.currentTimeMillis();
        BufferedOutputStream stream = null;
        FileDescriptor fileDescriptor = null;
        RandomAccessFile randomAccessFile = null;
        try {
            ProgressObserver observer = task.getObserver();
            if (observer != null) {
                this.handler = new ProgressHandler(task.getObserver());
            }
            // Data goes to a temporary path and moves to the target path only after the stream
            // ends.
            this.filePath = UrlUtil.getTempPath(task.getSaveDir(), task.getFileName());
            File downloadedFile = new File(this.filePath);
            if (!downloadedFile.exists()) {
                this.logger.info("run url:{} {} not exist", task.getUrl(), this.filePath);
                task.setDownloadedBytes(0L);
                task.setTotalBytes(0L);
            } else {
                this.logger.info("run url={}, {} exist size={}", task.getUrl(), this.filePath, Long.valueOf(downloadedFile.length()));
                // The leftover file's length becomes the downloaded count that connect(task)
                // receives with the request.
                task.setDownloadedBytes(downloadedFile.length());
            }
            this.connection = DataSourceOperator.getInstance().createConnection();
            this.connection.connect(task);
            this.logger.info("connect ok, cost {}, code {}, status {}", Long.valueOf(System.currentTimeMillis() - start), Integer.valueOf(this.connection.getResponseCode()), task.getStatus());
            if (task.getStatus() == DownloadStatus.CANCELLED) {
                result.setCancelled(true);
                return result;
            } else if (task.getStatus() == DownloadStatus.PAUSED) {
                result.setPaused(true);
                return result;
            }
            // Redirects are resolved before the code and ETag are read, so both come from the
            // final response.
            this.connection = UrlUtil.followRedirects(this.connection, task);
            this.responseCode = this.connection.getResponseCode();
            this.etag = this.connection.getHeaderField("ETag");
            // With a null record only a 416 reply triggers a restart: the temp file is deleted,
            // counts drop to 0 and a fresh connection replaces this one, updating responseCode but
            // not the ETag read above.
            resetAndConnect(null);
            // Any code outside 200 to 299, including a restarted request that still fails, ends
            // the run with that code as the error.
            if (!isSuccessCode()) {
                TaskError taskError = new TaskError();
                taskError.setCode(this.responseCode);
                result.setError(taskError);
                return result;
            }
            checkPartialContent();
            this.totalBytes = task.getTotalBytes();
            // A 200 instead of 206 means the server sends the full body, so leftover bytes are
            // discarded; otherwise old data would precede a complete copy.
            if (!this.partialContent) {
                deleteFile();
                task.setDownloadedBytes(0L);
            }
            // Example: a 206 reply with content length 700000 after 300000 bytes on disk gives
            // totalBytes 1000000.
            if (this.totalBytes == 0) {
                this.totalBytes = this.connection.getContentLength() + task.getDownloadedBytes();
                task.setTotalBytes(this.totalBytes);
            }
            if (task.getStatus() == DownloadStatus.CANCELLED) {
                result.setCancelled(true);
                return result;
            } else if (task.getStatus() == DownloadStatus.PAUSED) {
                result.setPaused(true);
                return result;
            }
            task.onDownloadStart();
            this.input = this.connection.getInputStream();
            byte[] buffer = new byte[4096];
            // The file may be missing on a fresh download or after deleteFile above, so it and its
            // parent directories are created before opening.
            if (!downloadedFile.exists()) {
                File parentFile = downloadedFile.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                downloadedFile.createNewFile();
            }
            // The RandomAccessFile supplies the descriptor used for sync; the bytes themselves go
            // through the append-mode FileOutputStream, which writes at the file's end.
            randomAccessFile = new RandomAccessFile(downloadedFile, "rw");
            fileDescriptor = randomAccessFile.getFD();
            stream = new BufferedOutputStream(new FileOutputStream(downloadedFile, true));
            if (this.partialContent && task.getDownloadedBytes() != 0) {
                randomAccessFile.seek(task.getDownloadedBytes());
            }
            if (task.getStatus() == DownloadStatus.CANCELLED) {
                result.setCancelled(true);
                return result;
            } else if (task.getStatus() == DownloadStatus.PAUSED) {
                result.setPaused(true);
                return result;
            }
            // Reports the resumed offset once before the first chunk, so the observer does not
            // start at zero.
            if (task.getDownloadedBytes() > 0) {
                sendProgress();
            }
            while (true) {
                int nBytes = this.input.read(buffer);
                if (nBytes == -1) {
                    // Download complete: move the temporary file to its final name
                    String convFilename = UrlUtil.getTargetPath(task.getSaveDir(), task.getFileName());
                    UrlUtil.renameFile(this.filePath, convFilename);
                    result.setSuccess(true);
                    return result;
                }
                stream.write(buffer, 0, nBytes);
                // The count advances per chunk although bytes may still sit in the
                // BufferedOutputStream; only flushAndSync makes them durable.
                task.setDownloadedBytes(task.getDownloadedBytes() + nBytes);
                sendProgress();
                syncIfNeeded(stream, fileDescriptor);
                // Cancel returns without a sync of its own, leaving flushing to the finally block;
                // pause syncs first so the saved record matches the bytes on disk.
                if (task.getStatus() == DownloadStatus.CANCELLED) {
                    result.setCancelled(true);
                    return result;
                } else if (task.getStatus() == DownloadStatus.PAUSED) {
                    flushAndSync(stream, fileDescriptor);
                    result.setPaused(true);
                    return result;
                }
            }
        } catch (IOException | IllegalAccessException e) {
            this.logger.info("download IOException", e);
            // An exception before the response is checked leaves partialContent false, so even an
            // existing temp file is deleted; a 206 download keeps its bytes for a later resume.
            if (!this.partialContent) {
                deleteFile();
            }
            // The two codes separate IO or access failures from any other exception; the message
            // is the exception text.
            result.setError(new TaskError(-100001, e.toString()));
            return result;
        } catch (Exception e) {
            this.logger.info("download exception", e);
            if (!this.partialContent) {
                deleteFile();
            }
            result.setError(new TaskError(-100002, e.toString()));
            return result;
        } finally {
            // Runs on success, pause, cancel and error alike, releasing the connection and both
            // file handles.
            closeStreams(stream, fileDescriptor);
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Flushes to disk once more than 64 KB were written and more than 2 seconds passed since the last sync
    private void syncIfNeeded(BufferedOutputStream stream, FileDescriptor fd) {
        // Example: after a sync at 70000 bytes, the next needs more than 135536 bytes and more
        // than 2 seconds later, so syncs happen no more often than every 2 seconds or every 64 KB.
        long downloadedBytes = task.getDownloadedBytes();
        long currentTimeMillis = System.currentTimeMillis();
        if (downloadedBytes - lastSyncBytes > 65536 && currentTimeMillis - lastSyncTime > 2000) {
            flushAndSync(stream, fd);
            lastSyncBytes = downloadedBytes;
            lastSyncTime = currentTimeMillis;
        }
    }

    // Starts over from byte 0 when the requested range is not satisfiable (416) or the ETag changed
    private boolean resetAndConnect(DownloadRecord record) throws IOException, IllegalAccessException {
        // The ETag branch applies only when a stored record is passed; that record is removed so
        // its stale offset is not reused.
        if (this.responseCode == 416 || (record != null && isEtagChanged(record))) {
            if (record != null) {
                removeFromManager();
            }
            deleteFile();
            task.setDownloadedBytes(0L);
            task.setTotalBytes(0L);
            try {
                this.connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The new connection is made with counts at zero and its code is left for the caller
            // to check.
            this.connection = DataSourceOperator.getInstance().createConnection();
            this.connection.connect(task);
            this.connection = UrlUtil.followRedirects(this.connection, task);
            this.responseCode = this.connection.getResponseCode();
            return true;
        }
        return false;
    }

    /**
     * Removes the temporary file so the next write starts from an empty file; used when a download
     * cannot resume.
     */
    private void deleteFile() {
        File file = new File(this.filePath);
        if (file.exists()) {
            this.logger.info("delete {}", this.filePath);
            file.delete();
        }
    }

    // Writes buffered data to disk and, for resumable downloads, records the progress
    private void flushAndSync(BufferedOutputStream stream, FileDescriptor fd) {
        // The record is saved only after both flush and sync succeed, and only for 206 downloads,
        // so the stored offset matches bytes already synced to disk.
        boolean ok = true;
        try {
            stream.flush();
            fd.sync();
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        if (ok && this.partialContent) {
            DataSourceOperator.getInstance().getRecordStore().save(task.getId(), task.getDownloadedBytes(), System.currentTimeMillis());
        }
    }

    /**
     * True only when both the response ETag and the record's ETag are present and differ; any null
     * counts as unchanged.
     */
    private boolean isEtagChanged(DownloadRecord record) {
        return (this.etag == null || record == null || record.getEtag() == null || record.getEtag().equals(this.etag)) ? false : true;
    }

    /**
     * Releases the connection, then the input, then the output; each step catches its own
     * exception so one failure doesn't skip the rest, and the output is closed in a finally even
     * if sync throws.
     */
    private void closeStreams(BufferedOutputStream stream, FileDescriptor fd) {
        DownloadConnection conn = this.connection;
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        InputStream inputStream = this.input;
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        try {
            if (stream != null) {
                try {
                    stream.flush();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (fd != null) {
                try {
                    fd.sync();
                } catch (SyncFailedException e4) {
                    e4.printStackTrace();
                }
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts 200 through 299.
     */
    private boolean isSuccessCode() {
        return this.responseCode >= 200 && this.responseCode < 300;
    }

    /**
     * Only 206 marks a resumable response; 200 means the full content follows.
     */
    private void checkPartialContent() {
        this.partialContent = this.responseCode == 206;
    }

    /**
     * Deletes the stored resume record keyed by the request id.
     */
    private void removeFromManager() {
        DataSourceOperator.getInstance().getRecordStore().remove(task.getId());
    }

    /**
     * Posts the downloaded and expected totals as message 1; nothing is sent once the request is
     * cancelled or when there is no observer.
     */
    private void sendProgress() {
        if (task.getStatus() != DownloadStatus.CANCELLED && this.handler != null) {
            this.handler.obtainMessage(1, new DownloadProgress(task.getId(), task.getDownloadedBytes(), this.totalBytes)).sendToTarget();
        }
    }
}
