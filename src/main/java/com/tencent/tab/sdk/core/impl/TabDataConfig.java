/*
 * Extends the shared SDK setting with a set of keys, plus a builder that can make a new config
 * from an existing one. copyWithName and copyWithEnvironment replace one field, the user id or a
 * deep copy of the environment, and pass every other getter result on as returned. copyFrom
 * instead builds new collections for the white list, params, headers, extras and keys. All three
 * chain setters on the builder they are called on and end with build.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class TabDataConfig extends SdkSetting {

    private final Set<String> keys;

    private TabDataConfig(TabDataConfigBuilder builder) {
        super(builder);
        keys = builder.keys;
    }

    /**
     * False for a null or empty key, and whenever the key set is null, which setKeys(null) allows.
     */
    boolean containsKey(String key) {
        return !TextUtils.isEmpty(key) && keys != null && keys.contains(key);
    }

    Set<String> getKeys() {
        return keys;
    }

    static class TabDataConfigBuilder extends SettingBuilder<TabDataConfigBuilder, TabDataConfig> {

        /**
         * Starts as the ConfigDefaults.DEFAULT_KEYS instance itself, so configs from builders that
         * never call setKeys all share that one set.
         */
        private Set<String> keys = ConfigDefaults.DEFAULT_KEYS;

        TabDataConfigBuilder setKeys(Set<String> keys) {
            this.keys = keys;
            return this;
        }

        @Override
        protected TabDataConfigBuilder self() {
            return this;
        }

        TabDataConfig build() {
            return new TabDataConfig(this);
        }

        /**
         * The only field replaced is the user id; keys and every collection come straight from the
         * given setting's getters.
         */
        protected TabDataConfig copyWithName(TabDataConfig setting, String userId) {
            return setAppKey(setting.getAppKey())
                    .setAppVersion(setting.getAppVersion())
                    .setAppId(setting.getAppId())
                    .setUserId(userId)
                    .setEnvironment(setting.getEnvironment())
                    .setTimeoutSeconds(setting.getTimeoutSeconds())
                    .setDebugEnabled(setting.isDebugEnabled())
                    .setRealTimeEnabled(setting.isRealTimeEnabled())
                    .setWhiteList(setting.getWhiteList())
                    .setParams(setting.getParams())
                    .setHeaders(setting.getHeaders())
                    .setExtras(setting.getExtras())
                    .setKeys(setting.getKeys())
                    .build();
        }

        /**
         * The argument is deep-copied, so later changes to the caller's TabEnvironment do not
         * reach the new config.
         */
        protected TabDataConfig copyWithEnvironment(TabDataConfig setting, TabEnvironment environment) {
            return setAppKey(setting.getAppKey())
                    .setAppVersion(setting.getAppVersion())
                    .setAppId(setting.getAppId())
                    .setUserId(setting.getUserId())
                    .setEnvironment(TabEnvironment.deepCopy(environment))
                    .setTimeoutSeconds(setting.getTimeoutSeconds())
                    .setDebugEnabled(setting.isDebugEnabled())
                    .setRealTimeEnabled(setting.isRealTimeEnabled())
                    .setWhiteList(setting.getWhiteList())
                    .setParams(setting.getParams())
                    .setHeaders(setting.getHeaders())
                    .setExtras(setting.getExtras())
                    .setKeys(setting.getKeys())
                    .build();
        }

        // Copies every collection so the new config shares no mutable state with the source
        protected TabDataConfig copyFrom(TabDataConfig setting) {
            TabEnvironment environment = TabEnvironment.deepCopy(setting.getEnvironment());

            // A null white list takes ConfigDefaults.DEFAULT_WHITE_LIST itself instead of a copy;
            // a non-null one goes into a new HashSet.
            Set<String> whiteListCopy;
            Set<String> set = setting.getWhiteList();
            if (set == null) {
                whiteListCopy = ConfigDefaults.DEFAULT_WHITE_LIST;
            } else {
                whiteListCopy = new HashSet<>(set);
            }

            // Null params likewise take ConfigDefaults.DEFAULT_PARAMS; otherwise copyMap's result
            // is copied again into a HashMap.
            Map<String, String> paramsCopy;
            Map<String, String> params = setting.getParams();
            if (params == null) {
                paramsCopy = ConfigDefaults.DEFAULT_PARAMS;
            } else {
                paramsCopy = new HashMap<>(LogMessageFormatter.copyMap(params));
            }

            // Headers and extras never stay null: a null source becomes a new empty
            // ConcurrentHashMap, and a non-null one a ConcurrentHashMap built from copyMap's
            // result, which throws NullPointerException if that result has a null key or value.
            Map<String, String> headersCopy;
            Map<String, String> header = setting.getHeaders();
            if (header == null) {
                headersCopy = new ConcurrentHashMap<>();
            } else {
                headersCopy = new ConcurrentHashMap<>(LogMessageFormatter.copyMap(header));
            }

            Map<String, String> extrasCopy;
            Map<String, String> extras = setting.getExtras();
            if (extras == null) {
                extrasCopy = new ConcurrentHashMap<>();
            } else {
                extrasCopy = new ConcurrentHashMap<>(LogMessageFormatter.copyMap(extras));
            }

            // A null key set falls back to ConfigDefaults.DEFAULT_KEYS, the builder's own default.
            Set<String> keysCopy;
            Set<String> keys = setting.getKeys();
            if (keys == null) {
                keysCopy = ConfigDefaults.DEFAULT_KEYS;
            } else {
                keysCopy = new HashSet<>(keys);
            }

            return setAppKey(setting.getAppKey())
                    .setAppVersion(setting.getAppVersion())
                    .setAppId(setting.getAppId())
                    .setUserId(setting.getUserId())
                    .setEnvironment(environment)
                    .setTimeoutSeconds(setting.getTimeoutSeconds())
                    .setDebugEnabled(setting.isDebugEnabled())
                    .setRealTimeEnabled(setting.isRealTimeEnabled())
                    .setWhiteList(whiteListCopy)
                    .setParams(paramsCopy)
                    .setHeaders(headersCopy)
                    .setExtras(extrasCopy)
                    .setKeys(keysCopy)
                    .build();
        }
    }
}
