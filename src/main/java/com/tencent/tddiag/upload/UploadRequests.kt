/*
 * Builds the status reports for an upload task and sends them to the log status service. The three
 * create functions fill an UploadRequest from an UploadTask, each with its own uploadStatus value
 * (1, 2 or 3) and its own set of optional fields. send then stamps the client info and times onto
 * the request, serializes it, signs it with headers built from appId, appKey and that exact JSON,
 * posts it and parses the reply.
 */
package com.tencent.tddiag.upload

import app.log3.AutoLogInfo
import app.log3.ClientInfo
import app.log3.PullLogCmdInfo
import app.log3.UploadRequest
import app.log3.UploadResponse
import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.util.Companion
import com.tencent.tddiag.util.DiagLogger
import com.tencent.tddiag.util.RequestUtil
import java.io.IOException

object UploadRequests {
    @Throws(IOException::class)
    fun UploadRequest.send(appId: String, appKey: String, clientInfo: ClientInfo, retryCount: Int = 0): UploadResponse {
        this.clientInfo = clientInfo
        // Both timestamps must be set before serializing, because the auth headers are computed
        // from the JSON string.
        localTimeStamp = System.currentTimeMillis() / 1000
        timeStamp = RequestUtil.currentTimeSeconds()

        val reqJson = RequestUtil.toJson(this)
        // The headers are derived from reqJson itself, and that same string is posted, so the
        // request must not change after this point.
        val headers = RequestUtil.buildAuthHeaders(appId, appKey, reqJson)
        DiagLogger.info("tddiag.upload", "updateLogUploadStatus req=$reqJson")
        val rspJson = RequestUtil.postJson("log_status/trpc.rconfig.log_task_svr.UploadLogStatusService/UpdateLogUploadStatus", headers, reqJson, retryCount)
        DiagLogger.info("tddiag.upload", "updateLogUploadStatus rsp=$rspJson")

        val response: UploadResponse
        // A reply that is not valid JSON becomes an IOException carrying the raw reply, so callers
        // only need to handle the declared IOException.
        try {
            response = RequestUtil.fromJson(rspJson, UploadResponse::class.java)
        } catch (e: JsonSyntaxException) {
            throw IOException("${e.message} rsp=$rspJson")
        }
        return response
    }

    fun createRequest(task: UploadTask): UploadRequest {
        val request = UploadRequest()
        // Type 1 carries the pullId and type 3 carries the label (null becomes "") with its
        // detail. Any other type gets neither and only sets uploadType.
        when (task.type) {
            1 -> {
                request.pullLogCmdInfo = PullLogCmdInfo(
                    task.pullId
                )
            }

            3 -> {
                request.autoLogInfo = AutoLogInfo(
                    task.label ?: "",
                    task.labelDetail
                )
            }
        }
        request.uploadType = task.type
        request.uploadStatus = 1
        return request
    }

    @Throws(IOException::class)
    fun createEncryptedRequest(task: UploadTask, pubKey: String?): UploadRequest {
        val request = UploadRequest()
        when (task.type) {
            1 -> {
                request.pullLogCmdInfo = PullLogCmdInfo(
                    task.pullId
                )
            }

            3 -> {
                request.autoLogInfo = AutoLogInfo(
                    task.label ?: "",
                    task.labelDetail
                )
            }
        }
        request.uploadType = task.type
        request.uploadStatus = 2
        // 用sessionId代替cosUrl填充到UpdateLogUploadStatus上报字段中
        request.cosUrl = task.sessionId
        // extraInfo is cut to at most 1024 characters; a null value leaves extInfo unset.
        request.extInfo = task.extraInfo?.let { RequestUtil.truncate(it, 1024) }
        // encryptedVersion is set only when a non-empty key is given, to the checksum of the
        // decoded key bytes. A malformed key may throw from here.
        if (!pubKey.isNullOrEmpty()) {
            val base64Key = Companion.decodeBase64(pubKey)
            val crc = Companion.computeCrc(base64Key)
            request.encryptedVersion = crc
        }
        return request
    }

    fun createFailureRequest(task: UploadTask, reason: Int, msg: String): UploadRequest {
        val request = UploadRequest()
        // Unlike the other builders, only type 1 gets command info here; a failed type-3 task
        // carries no AutoLogInfo.
        if (task.type == 1) {
            request.pullLogCmdInfo = PullLogCmdInfo(
                task.pullId
            )
        }
        request.uploadType = task.type
        request.uploadStatus = 3
        request.extInfo = task.extraInfo?.let { RequestUtil.truncate(it, 1024) }
        request.reasonType = reason
        request.uploadFailReason = RequestUtil.truncate(msg, 1024)
        return request
    }
}
