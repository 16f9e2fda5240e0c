/*
 * Holds the settings the diagnose module starts with. The nested builder fills one DiagnoseConfig
 * instance, and build() checks that appId, appKey and loggerAdapter were set. If no device-info
 * adapter was given, build() supplies one that reports the device model and brand. The setters are
 * private, so values can only be written from inside this class and its builder.
 */
package com.tencent.tddiag

import android.os.Build
import app.log3.LogSource
import app.log3.Logger2
import java.util.concurrent.TimeUnit

class DiagnoseConfig {

    internal lateinit var appId: String
        private set
    internal lateinit var appKey: String
        private set
    internal lateinit var loggerAdapter: Logger2
        private set
    internal lateinit var deviceInfoAdapter: LogSource
        private set
    internal var customTag: String? = null
        private set
    internal var excludedTags: Set<String>? = null
        private set
    internal var timeRange: Pair<Long, Long>? = null
        private set
    internal var rateLimit: Pair<Long, Long>? = null
        private set

    /**
     * build() returns the very instance this builder keeps changing, so calling a with-method
     * after build() still alters the returned config.
     */
    class DiagnoseConfigBuilder {
        private val config = DiagnoseConfig()

        fun withAppId(appId: String): DiagnoseConfigBuilder {
            config.appId = appId
            return this
        }

        fun withAppKey(appKey: String): DiagnoseConfigBuilder {
            config.appKey = appKey
            return this
        }

        fun withLoggerAdapter(loggerAdapter: Logger2): DiagnoseConfigBuilder {
            config.loggerAdapter = loggerAdapter
            return this
        }

        /**
         * 上报流量频率的最大值
         *
         * 谨慎修改
         */
        fun withRateLimit(limit: Long, period: Long, timeUnit: TimeUnit): DiagnoseConfigBuilder {
            // check() throws IllegalStateException, so a zero or negative limit or period fails
            // here instead of being stored.
            check(limit > 0) { "expect limit > 0" }
            check(period > 0) { "expect period > 0" }
            // Stored as (limit, period in milliseconds); for example limit 10, period 1,
            // TimeUnit.MINUTES gives (10, 60000).
            config.rateLimit = limit to timeUnit.toMillis(period)
            return this
        }

        fun build(): DiagnoseConfig {
            // isInitialized on the property references detects lateinit fields that were never
            // assigned, so a missing value fails at build time.
            check(config::appId.isInitialized) { "appId must set" }
            check(config::appKey.isInitialized) { "appKey must set" }
            check(config::loggerAdapter.isInitialized) { "loggerAdapter must set" }
            if (!config::deviceInfoAdapter.isInitialized) {
                config.deviceInfoAdapter = DefaultDeviceInfo()
            }
            return config
        }

        /**
         * Default adapter: the name is Build.MODEL and the description is Build.BRAND.
         */
        private class DefaultDeviceInfo : LogSource {

            override fun getName(): String {
                return Build.MODEL
            }

            override fun getDescription(): String {
                return Build.BRAND
            }
        }
    }
}
