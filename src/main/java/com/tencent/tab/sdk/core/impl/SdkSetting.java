/*
 * Holds SDK configuration in final fields and is built through a self-typed builder that
 * subclasses extend. The builder starts from defaults: empty strings, the ConfigDefaults
 * environment and collections, a 15-second timeout, retry and real-time on, and debug off. The
 * constructor copies the builder's fields, replacing null or empty strings with an empty string
 * and a null environment with the default, and passes the timeout through intOrDefault.
 * Collections are stored as the same references the builder held, so later changes to those maps
 * or sets show through the getters.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;

import java.util.Map;
import java.util.Set;

abstract class SdkSetting {
    private final String appKey;
    private final String appVersion;
    private final TabEnvironment environment;
    private final String appId;
    private final String userId;
    private final boolean realTimeEnabled;
    /**
     * May be null when the builder was given null; isWhiteListed checks for that case.
     */
    private final Set<String> whiteList;
    /**
     * headers, extras and params are not null-checked here and are null if the matching builder
     * setter received null.
     */
    private final Map<String, String> headers;
    private final Map<String, String> extras;
    private final Map<String, String> params;
    private final int timeoutSeconds;
    private final boolean retryEnabled;
    private final boolean debugEnabled;

    String getAppKey() {
        return appKey;
    }

    String getAppVersion() {
        return appVersion;
    }

    TabEnvironment getEnvironment() {
        return environment;
    }

    Map<String, String> getExtras() {
        return extras;
    }

    Set<String> getWhiteList() {
        return whiteList;
    }

    String getUserId() {
        return userId;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    Map<String, String> getParams() {
        return params;
    }

    int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public String getAppId() {
        return appId;
    }

    boolean isRealTimeEnabled() {
        return realTimeEnabled;
    }

    boolean isDebugEnabled() {
        return debugEnabled;
    }

    boolean isRetryEnabled() {
        return retryEnabled;
    }

    /**
     * False for a null or empty product id or a null whitelist; otherwise a plain membership test,
     * e.g. "a" against {"a", "b"} gives true.
     */
    boolean isWhiteListed(String productId) {
        if (TextUtils.isEmpty(productId) || whiteList == null) {
            return false;
        }
        return whiteList.contains(productId);
    }

    /**
     * The setters accept null, so each string is normalized here; e.g. setAppKey(null) yields
     * getAppKey() equal to "". The timeout goes through intOrDefault with a fallback of 15.
     */
    protected SdkSetting(SettingBuilder builder) {
        this.appKey = TextUtils.isEmpty(builder.appKey) ? "" : builder.appKey;
        this.appVersion = TextUtils.isEmpty(builder.appVersion) ? "" : builder.appVersion;
        this.appId = TextUtils.isEmpty(builder.appId) ? "" : builder.appId;
        this.userId = TextUtils.isEmpty(builder.userId) ? "" : builder.userId;
        this.environment = builder.environment == null ? ConfigDefaults.DEFAULT_ENV : builder.environment;
        this.timeoutSeconds = LogMessageFormatter.intOrDefault(builder.timeoutSeconds, 15);
        this.retryEnabled = builder.retryEnabled;
        this.debugEnabled = builder.debugEnabled;
        this.realTimeEnabled = builder.realTimeEnabled;
        this.whiteList = builder.whiteList;
        this.params = builder.params;
        this.headers = builder.headers;
        this.extras = builder.extras;
    }

    /**
     * Builder is the concrete subclass itself, so self() lets each setter return it and chained
     * calls keep the subclass type; Setting is the type being built.
     */
    protected abstract static class SettingBuilder<Builder extends SettingBuilder<Builder, Setting>, Setting extends SdkSetting> {

        /**
         * These defaults apply to any field the subclass never sets.
         */
        private String appKey = "";
        private String appVersion = "";
        private String appId = "";
        private String userId = "";
        private TabEnvironment environment = ConfigDefaults.DEFAULT_ENV;
        private int timeoutSeconds = 15;
        private boolean retryEnabled = true;
        private boolean debugEnabled = false;
        private boolean realTimeEnabled = true;
        private Set<String> whiteList = ConfigDefaults.DEFAULT_WHITE_LIST;
        private Map<String, String> params = ConfigDefaults.DEFAULT_PARAMS;
        private Map<String, String> headers = ConfigDefaults.DEFAULT_HEADER;
        private Map<String, String> extras = ConfigDefaults.DEFAULT_EXTRA;

        protected abstract Builder self();

        protected Builder setAppKey(@Nullable String appKey) {
            this.appKey = appKey;
            return self();
        }

        protected Builder setAppVersion(@Nullable String appVersion) {
            this.appVersion = appVersion;
            return self();
        }

        protected Builder setUserId(@Nullable String userId) {
            this.userId = userId;
            return self();
        }

        protected Builder setAppId(@Nullable String appId) {
            this.appId = appId;
            return self();
        }

        protected Builder setEnvironment(@Nullable TabEnvironment environment) {
            this.environment = environment;
            return self();
        }

        protected Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return self();
        }

        protected Builder setRetryEnabled(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return self();
        }

        /**
         * The value is not range-checked here; the SdkSetting constructor applies intOrDefault
         * with a fallback of 15.
         */
        protected Builder setTimeoutSeconds(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
            return self();
        }

        protected Builder setHeaders(@Nullable Map<String, String> headers) {
            this.headers = headers;
            return self();
        }

        protected Builder setParams(@Nullable Map<String, String> params) {
            this.params = params;
            return self();
        }

        protected Builder setRealTimeEnabled(boolean realTimeEnabled) {
            this.realTimeEnabled = realTimeEnabled;
            return self();
        }

        protected Builder setWhiteList(@Nullable Set<String> whiteList) {
            this.whiteList = whiteList;
            return self();
        }

        protected Builder setExtras(@Nullable Map<String, String> extras) {
            this.extras = extras;
            return self();
        }
    }
}
