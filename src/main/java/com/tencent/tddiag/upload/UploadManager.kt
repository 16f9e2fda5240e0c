/*
 * A single-thread executor runs everything in order: first the replay of stored tasks, then each
 * added task. An upload filters and packs log files, asks for a path, uploads the archive, and
 * reports back. Each failure goes through fail with a numbered reason. The task's callback hears
 * start, progress, success or failure on the main thread.
 */
package com.tencent.tddiag.upload

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.tddiag.DiagnoseConfig
import com.tencent.tddiag.core.TDosDiagnoseCore
import com.tencent.tddiag.upload.UploadRequests.send
import com.tencent.tddiag.util.DiagLogger
import com.tencent.tddiag.util.RateLimiter
import com.tencent.tddiag.util.RequestUtil
import cos.UploadTicket
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Uploads log archives, one task at a time: the task is kept until it is done, the app's log files of its time
 * range are packed, the log-status service hands out the storage path, the archive goes to object storage, and the
 * service is told the result. Failed tasks with a retryable reason are kept for the next start.
 */
class UploadManager(context: Context, private val config: DiagnoseConfig) {
    private val context = context.applicationContext
    /**
     * Upload, fail and callback run only on this thread, so currentCallback is touched from one
     * thread alone.
     */
    private val executor = Executors.newSingleThreadExecutor(FunctionThreadFactory { Thread(it, "tddiag-upload") })
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Null when config.rateLimit is unset, and then no limit is checked; the pair's two values are
     * read in milliseconds.
     */
    private val limiter = config.rateLimit?.let {
        RateLimiter(this.context, "upload", it.first, it.second, TimeUnit.MILLISECONDS)
    }

    init {
        // Queued in the constructor, so stored tasks upload before any task added later.
        executor.execute {
            val result = loadTasks(this.context, emptySet())
            // A dropped key gets no upload; a blank task carrying only that key deletes its stored
            // copy.
            for (key in result.droppedKeys) {
                UploadTask().apply { taskKey = key }.delete(this.context)
            }
            result.tasks.forEach { upload(it) }
        }
    }

    /**
     * Saving on the caller's thread before queueing ensures the stored copy exists before upload
     * can delete it.
     */
    fun addTask(task: UploadTask) {
        task.obtainTaskKey()
        task.save(context)
        executor.execute { upload(task) }
    }

    /**
     * Differs from addTask only in passing true to save.
     */
    fun addTaskSync(task: UploadTask) {
        task.obtainTaskKey()
        task.save(context, true)
        executor.execute { upload(task) }
    }

    /**
     * Captures the current callback when called, so a later task that replaces currentCallback
     * cannot redirect posts already made; the main looper delivers them in order.
     */
    private fun callback(block: app.log3.UploadCallback.() -> Unit) {
        val cb = currentCallback ?: return
        uiHandler.post { cb.block() }
    }

    private var currentCallback: app.log3.UploadCallback? = null

    private fun upload(task: UploadTask) {
        currentCallback = task.uploadCallback
        callback { onStart() }
        val clientInfo = task.clientInfo ?: TDosDiagnoseCore.clientInfo
        // Short-circuit order means tryAcquire only runs for tasks that must be checked, so exempt
        // tasks use no permit; a refusal is reason 2.
        if (limiter != null && task.shouldCheckLimit(emptySet()) && !limiter.tryAcquire()) {
            fail(task, 2, "rate limited")
            return
        }
        var archive: File? = null
        try {
            // With logFiles null every file in the time range is kept. Otherwise a file stays only
            // if its name contains a listed name: ["main"] keeps "app_main.log" and drops
            // "net.log", and an empty list keeps nothing.
            val files = TDosDiagnoseCore.loggerAdapter.listFiles(task.startTime, task.endTime)
                .filter { f -> task.logFiles.let { it == null || it.any { name -> f.name.contains(name) } } }
            archive = PackingHelper.instance.packFiles(context, files, task.calculateSizeLimit(context))
            if (archive == null) {
                fail(task, 3, "no log files")
                return
            }
            val rsp = UploadRequests.createRequest(task).send(config.appId, config.appKey, clientInfo, 2)
            RequestUtil.syncServerTime(rsp.serverTime)
            val path = rsp.uploadUrl
            // A nonzero retCode, or retCode 0 with a null or "" path, fails with reason 4.
            if (rsp.retCode != 0 || path.isNullOrEmpty()) {
                fail(task, 4, "server refused: ${rsp.retCode} ${rsp.retMsg}")
                return
            }
            task.sessionId = path
            callback { onProgress(50) }
            CosUploader.instance.uploadObject(UploadTicket(config.appId, config.appKey), path, archive)
            UploadRequests.createEncryptedRequest(task, null).send(config.appId, config.appKey, clientInfo, 2)
            // The stored task is deleted only after the archive and the report both go through; an
            // IOException earlier sends the task to fail instead.
            task.delete(context)
            callback { onProgress(100) }
            callback { onSuccess() }
        } catch (e: IOException) {
            DiagLogger.error("tddiag.upMgr", "upload failed", e)
            // Any IOException thrown by packing, requests or the upload becomes reason 1, with the
            // exception text.
            fail(task, 1, e.toString())
        } finally {
            // Runs on every exit, including the early returns, so no packed archive is left
            // behind.
            archive?.delete()
        }
    }

    private fun fail(task: UploadTask, reason: Int, msg: String) {
        DiagLogger.info("tddiag.upMgr", "task ${task.taskKey} failed: $msg")
        // Retryable tasks are saved with a higher count and get no failure report; the rest are
        // deleted and reported.
        if (task.canRetry(reason)) {
            task.retryCount++
            task.save(context)
        } else {
            task.delete(context)
            // A failing report is only logged, so onFailure is still posted.
            try {
                val clientInfo = task.clientInfo ?: TDosDiagnoseCore.clientInfo
                UploadRequests.createFailureRequest(task, reason, msg).send(config.appId, config.appKey, clientInfo)
            } catch (e: IOException) {
                DiagLogger.error("tddiag.upMgr", "failure report failed", e)
            }
        }
        callback { onFailure(reason) }
    }
}
