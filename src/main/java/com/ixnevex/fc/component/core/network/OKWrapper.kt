/*
 * Builds OkHttpClients with a direct connection, the authorization interceptor and optional body
 * logging, and keeps one lazily created default client. Set debugEnable and the timeouts before
 * the first defaultClient() call, since the lazy client reads them only once.
 */
package com.ixnevex.fc.component.core.network

import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.net.Proxy
import java.util.concurrent.TimeUnit

object OKWrapper {

    // OkHttpClient默认的客户端配置
    private val mDefaultOkHttpClient: OkHttpClient by lazy {
        this.build(
        OkHttpClient.Builder()
        .readTimeout(defaultReadTimeout,TimeUnit.SECONDS)
        .connectTimeout(defaultConnectTimeout,TimeUnit.SECONDS))
    }

    @JvmField
    var debugEnable: Boolean = false
    @JvmStatic
    var defaultReadTimeout: Long = 6L
    @JvmStatic
    var defaultConnectTimeout: Long = 6L

    @JvmStatic
    fun build(builder: OkHttpClient.Builder): OkHttpClient {
        // Mutates the given builder, so building twice from one builder adds the interceptors
        // twice.
        builder.proxy(Proxy.NO_PROXY)

        // 添加认证拦截器
        builder.addInterceptor(AuthorizationInterceptor())

        // debug模式下，添加log拦截器
        if (debugEnable) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(loggingInterceptor)
        }

        return if(builder !is OkHttpClient.Builder) {
            builder.build()
        } else {
            OkHttp3Instrumentation.builderInit(builder)
        }
    }

    @JvmStatic
    fun defaultClient(): OkHttpClient {
        return mDefaultOkHttpClient
    }
}
