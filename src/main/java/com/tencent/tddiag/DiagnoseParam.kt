/*
 * Gathers the options for one diagnose upload through chainable setters. buildRequest() copies
 * them into an UploadTask of type 3, labelled with the project name. The callback and its flag
 * travel into the task, and isEnabled is read separately when the request is submitted.
 */
package com.tencent.tddiag

import com.tencent.tddiag.upload.UploadTask
import app.log3.UploadCallback

open class DiagnoseParam(private val project: String) {
    private var startTime: Long = 0
    private var endTime: Long = 0

    private var eventTypes: List<String>? = null
    private var sessionTag: String? = null
    private var extraInfo: String? = null

    private var callback: UploadCallback? = null
    private var asyncRetryDisabled: Boolean = false

    private var enabled = false

    private var maxDuration = Long.MAX_VALUE

    /** 指定截取log时间范围 */
    fun setTimeRange(startTimestamp: Long, endTimestamp: Long): DiagnoseParam {
        startTime = startTimestamp
        endTime = endTimestamp
        return this
    }

    /**
     * Builds a new UploadTask on each call. Fields left unset on this object carry their defaults:
     * null lists and strings, and 0 times.
     */
    internal fun buildRequest(): UploadTask {
        return UploadTask().apply {
            type = 3
            label = project
            startTime = this@DiagnoseParam.startTime
            endTime = this@DiagnoseParam.endTime
            logFiles = eventTypes
            labelDetail = sessionTag
            extraInfo = this@DiagnoseParam.extraInfo
            uploadCallback = callback
            isAborted = asyncRetryDisabled
            sizeLimit = maxDuration
        }
    }

    /**
     * 设置回调
     */
    fun setCallback(listener: UploadCallback, asyncRetryDisabled: Boolean): DiagnoseParam {
        callback = listener
        this.asyncRetryDisabled = asyncRetryDisabled
        return this
    }

    /**
     * DiagnoseEntry.start passes this to uploadLog together with the built request.
     */
    internal val isEnabled get() = enabled
}
