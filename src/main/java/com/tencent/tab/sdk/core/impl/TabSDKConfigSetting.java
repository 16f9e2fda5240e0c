/*
 * Adds a map of default config values to the shared ConfigSettings fields. When this setting is
 * supplied, TabSDK passes the map to the config facade as its custom params.
 */
package com.tencent.tab.sdk.core.impl;

import java.util.Map;

public final class TabSDKConfigSetting extends ConfigSettings {

    private final Map<String, Object> mDefaultConfigValues;

    Map<String, Object> getDefaultConfigValues() {
        return mDefaultConfigValues;
    }

    private TabSDKConfigSetting(Builder builder) {
        super(builder);
        mDefaultConfigValues = builder.defaultConfigValues;
    }

    public static final class Builder extends ConfigSettings.SettingsBuilder<Builder, TabSDKConfigSetting> {

        private Map<String, Object> defaultConfigValues;

        @Override
        public TabSDKConfigSetting build() {
            return new TabSDKConfigSetting(this);
        }
    }
}
