/*
 * OkHttp interceptor that retries a request after an IOException and waits 5 s times the retry
 * count before each retry. The count is kept on the instance and never reset, so it carries across
 * every request that passes through.
 */
package com.tencent.tddiag.util

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class RetryInterceptor(private val maxRetry: Int) : Interceptor {
    private var retryCount = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        while (true) {
            if (retryCount > 0) {
                val millis = 5_000L * retryCount
                DiagLogger.instance.warn("tddiag.retry", "retry $retryCount for ${request.url} in ${millis}ms")
                Thread.sleep(millis)
            }
            try {
                return chain.proceed(request)
            } catch (e: IOException) {
                // With maxRetry 3, the request is tried once, then again after 5000 ms and after
                // 10000 ms waits, and the third failure is rethrown.
                retryCount++
                if (retryCount >= maxRetry) {
                    throw e
                }
            }
        }
    }
}
