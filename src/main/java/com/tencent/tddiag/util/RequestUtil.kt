/*
 * Shared helpers for the diagnostic network layer: JSON conversion with one lazily made Gson,
 * HMAC-signed JSON POSTs to a configured host with optional retries, UTF-8 byte truncation,
 * request ids and network state checks. It also keeps a server clock. syncServerTime stores an
 * offset against elapsed realtime, and currentTimeSeconds adds it back, so later wall-clock
 * changes do not shift the result.
 */
package com.tencent.tddiag.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import com.bonree.sdk.agent.engine.external.GsonInstrumentation
import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal object RequestUtil {
    val instance get() = this


    private val gson: Gson by lazy {
        Gson()
    }

    private val cgiHost: String by lazy {
        BuildConfig.DIAG_HOST_REQ
    }

    fun nextRequestId(): Long {
        // Ids start at 1, and each call takes the next counter value atomically.
        return requestIdCounter.getAndIncrement().toLong()
    }

    fun toJson(value: Any): String {
        return GsonInstrumentation.toJson(gson, value)
    }

    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(json: String, classOfT: Class<T>): T {
        // A null result, as for empty input, also becomes a JsonSyntaxException.
        return GsonInstrumentation.fromJson(gson, json, classOfT) ?: throw JsonSyntaxException("empty")
    }

    /**
     * 按照 utf-8 编码算   最大存储 limit 个字节的数据
     */
    @JvmStatic
    fun truncate(s: String, limit: Int): String {
        if (limit < 4) {
            throw IllegalStateException("expect limit >= 4, but $limit")
        }
        val b4 = limit / 4
        // Any string of at most limit / 4 chars fits in limit bytes whatever it contains, so it is
        // returned without encoding.
        if (s.length <= b4) {
            return s
        }
        // Each char takes at least one byte, so more than limit chars can never fit; cutting first
        // bounds the encoding work.
        var s2 = if (s.length > limit) s.substring(0, limit) else s
        val bytes = s2.toByteArray()
        return if (bytes.size > limit) {
            // For example, limit 8 and four 3-byte characters give 12 bytes, so the first 5 bytes
            // (limit - 3) are decoded back.
            String(bytes, 0, limit - 4 + 1)
        } else s2
    }

    @Throws(IOException::class)
    fun buildAuthHeaders(appId: String, appKey: String, content: String): Map<String, String> {
        // Signature is the lowercase hex HMAC-SHA256 of the exact body, keyed by appKey.
        return mapOf(
            "AppId" to appId,
            "Signature" to with(HashUtil) { hmacSha256(content, appKey).toHexString() }
        )
    }

    @Throws(IOException::class)
    fun postJson(url: String, headers: Map<String, String>, content: String, retryCount: Int): String {
        val request = Request.Builder()
            .url(cgiHost + url)
            .post(content.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .apply {
                for ((k, v) in headers) {
                    addHeader(k, v)
                }
            }
            .build()
        OkHttp3Instrumentation.newCall(
            OkHttp3Instrumentation.builderInit(OkHttpClient.Builder()
                .apply {
                    // A count of 1 or less means a single attempt with no retry interceptor.
                    if (retryCount > 1) {
                        addInterceptor(RetryInterceptor(retryCount))
                    }
                }),
            request
        )
            .execute().use { response ->
                response.body?.use { body ->
                    return body.string()
                }
                // Reached only when the response has no body; the early return above reads the
                // body before both use blocks close it.
                throw IOException("response.body() is null")
            }
    }

    /** Runs the request (to the object storage) without logging its content. */
    @Throws(IOException::class)
    fun requestWithoutLog(request: Request): Response =
        OkHttp3Instrumentation.newCall(OkHttp3Instrumentation.builderInit(OkHttpClient.Builder()), request).execute()

    fun syncServerTime(serverTime: Long) {
        // Values are in seconds: a drift over 1800 s (30 minutes) from the device clock is
        // reported with the signed difference as extra1.
        if (abs(serverTime - (System.currentTimeMillis() / 1000)) > 1800) {
            ReportUtil.report(769, mapOf("extra1" to serverTime - (System.currentTimeMillis() / 1000)))
        }
        // For example, server time 1,000,000 s at 500 s of elapsed realtime stores 999,500, so 60
        // s later currentTimeSeconds returns 1,000,060.
        serverTimeOffset = serverTime - SystemClock.elapsedRealtime() / 1000
    }

    fun currentTimeSeconds(): Long {
        return SystemClock.elapsedRealtime() / 1000 + serverTimeOffset
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // From Android Q a network counts only when validated, not just connected; a missing
        // manager or network gives false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            @Suppress("DEPRECATION")
            connectivityManager?.activeNetworkInfo?.isConnected
        } ?: false
    }

    fun isNetworkMetered(context: Context): Boolean {
        // An unavailable network, or an unknown metered state, counts as metered.
        return if (!isNetworkAvailable(context)) {
            true
        } else (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.isActiveNetworkMetered.let {
                it ?: true
            }
    }

    private val requestIdCounter = AtomicInteger(1)
    /**
     * Starts as device wall-clock minus elapsed realtime, so currentTimeSeconds follows the device
     * clock until syncServerTime runs.
     */
    private var serverTimeOffset = System.currentTimeMillis() / 1000 -
            SystemClock.elapsedRealtime() / 1000
}
