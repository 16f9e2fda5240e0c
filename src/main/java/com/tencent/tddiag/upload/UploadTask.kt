/*
 * Holds one upload job: what to upload, for which client, and its progress. The store writes it to
 * JSON and reads it back, so the non-transient fields, including sizeLimit, survive restarts. The
 * @Transient fields, such as the callback, reporter, byte counters and abort flag, live only in
 * memory and return as defaults after loading.
 */
package com.tencent.tddiag.upload

import app.log3.ClientInfo
import app.log3.LogReporter
import app.log3.UploadCallback

class UploadTask {
    /**
     * Set once by obtainTaskKey and used as the storage key; loadTasks discards entries whose
     * stored key differs from this.
     */
    @JvmField
    var taskKey: String? = null
    @JvmField
    var type = 0
    @JvmField
    var clientInfo: ClientInfo? = null
    @JvmField
    var pullId: Long = 0
    @JvmField
    var startTime: Long = 0
    @JvmField
    var endTime: Long = 0
    @JvmField
    var logFiles: List<String>? = null
    @JvmField
    var extraInfo: String? = null
    @JvmField
    var label: String? = null
    @JvmField
    var labelDetail: String? = null
    /**
     * At 3 or more, loadTasks drops the task and canRetry refuses it.
     */
    @JvmField
    var retryCount: Int = 0
    // not stored with the task
    @Transient
    var uploadCallback: UploadCallback? = null
    /**
     * 0 or an out-of-range value falls back to the default cap in calculateSizeLimit.
     */
    var sizeLimit: Long = 0

    @Transient
    var errorCode: Int = 0

    @JvmField
    var trimmedExtra: String? = null

    @Transient
    var reporter: LogReporter? = null

    @JvmField
    var uploadToken: String? = null

    @JvmField
    var sessionId: String? = null

    @Transient
    var files: Array<String>? = null

    @Transient
    var retryDelay: Long = 0

    @JvmField
    var filePath: String? = null

    @Transient
    var uploadedBytes: Long = 0

    @Transient
    var chunkSize: Long = 0

    @Transient
    var totalBytes: Long = 0

    @Transient
    var isAborted: Boolean = false

    @Transient
    var taskTag: String? = null

    @Transient
    var failureMessage: String? = null
}
