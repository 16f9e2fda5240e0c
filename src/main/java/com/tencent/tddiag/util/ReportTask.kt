/*
 * Sends one report as an HTTP GET whose query carries fixed host, device and instance fields, the
 * af and code values, then each entry of params. The call runs synchronously on the thread running
 * this task, with caching disabled, and the response is closed once its status is logged. I/O
 * failures are logged, while other errors are rethrown unless the app is known to be
 * non-debuggable.
 */
package com.tencent.tddiag.util

import android.net.Uri
import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

internal class ReportTask(
    private val af: Int,
    private val code: Int,
    private val params: Map<String, Any>?
) : Runnable {

    override fun run() {
        // Declared outside the try so the error log shows whatever URL was built before the
        // failure.
        var reportUrlWithParams = ""
        try {
            try {
                val reportUri = Uri.parse("https://report.example/kv").buildUpon()
                    .appendQueryParameter("attaid", "YOUR_ATTA_ID")
                    .appendQueryParameter("token", "YOUR_ATTA_TOKEN")
                    .appendQueryParameter("pf", "Android")
                    .appendQueryParameter("hn", ReportUtil.toParamValue(ReportUtil.hostName))
                    .appendQueryParameter("ha", ReportUtil.hostAppName)
                    .appendQueryParameter("sdk", "0.4.2")
                    .appendQueryParameter(
                        "dt",
                        ReportUtil.toParamValue(ReportUtil.deviceInfo.brand + "_" + ReportUtil.deviceInfo.model)
                    )
                    .appendQueryParameter("sys", ReportUtil.deviceOS)
                    .appendQueryParameter("tdid", ReportUtil.toParamValue(ReportUtil.tdId))
                    .appendQueryParameter("insid", ReportUtil.instanceId)
                    .appendQueryParameter("af", af.toString())
                    .appendQueryParameter("code", code.toString())
                if (null != params) {
                    for ((k, v) in params) {
                        // Extra entries follow the fixed fields and pass through the same value
                        // conversion.
                        reportUri.appendQueryParameter(k, ReportUtil.toParamValue(v))
                    }
                }
                reportUrlWithParams = reportUri.build().toString()
                val request = Request.Builder().url(reportUrlWithParams).get().build()
                OkHttp3Instrumentation.newCall(
                    OkHttp3Instrumentation.builderInit(OkHttpClient.Builder().cache(null)),
                    request
                ).execute().use { response ->
                    DiagLogger.i(
                        TAG,
                        "report $reportUrlWithParams code=${response.code}"
                    )
                }
            } catch (ex: IOException) {
                DiagLogger.e(TAG, "report $reportUrlWithParams error", ex)
            }
        } catch (fatal: Throwable) {
            // only swallowed when the app is known to be non-debuggable
            if (LogFlusher.cachedDebuggable == false) fatal.printStackTrace() else throw fatal
        }
    }

    companion object {
        private const val TAG = "tddiag.report"
    }
}
