/*
 * Immutable bundle of the values TabSDK uses to build its facades, assembled through Builder. The
 * constructor normalizes input: null or empty strings become "", a null environment becomes the
 * default, and a non-positive timeout becomes 15. The module type and the per-module settings are
 * copied as given. When a per-module setting is null, TabSDK takes those fields from
 * TabDefaultValues.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.config.TabModuleType;

public final class TabSDKSetting {

    private static final TabModuleType DEFAULT_TAB_MODULE_TYPE = TabModuleType.All;
    /**
     * Null here means TabSDK fills every per-module field of that facade with TabDefaultValues.
     */
    private static final TabSDKToggleSetting DEFAULT_TAB_SDK_TOGGLE_SETTING = null;
    private static final TabSDKConfigSetting DEFAULT_TAB_SDK_CONFIG_SETTING = null;

    private final String mAppId;
    private final String mAppKey;
    private final String mSceneId;
    private final String mGuid;
    private final TabEnvironment mEnvironment;
    /**
     * Passed to both facade builders through setTimeoutSeconds.
     */
    private final int mRequestTimeout;
    private final TabModuleType mTabModuleType;
    private final TabSDKToggleSetting mTabSDKToggleSetting;
    private final TabSDKConfigSetting mTabSDKConfigSetting;

    String getAppId() {
        return mAppId;
    }

    String getAppKey() {
        return mAppKey;
    }

    TabEnvironment getEnvironment() {
        return mEnvironment;
    }

    String getGuid() {
        return mGuid;
    }

    int getRequestTimeout() {
        return mRequestTimeout;
    }

    public String getSceneId() {
        return mSceneId;
    }

    TabModuleType getTabModuleType() {
        return mTabModuleType;
    }

    TabSDKConfigSetting getTabSDKConfigSetting() {
        return mTabSDKConfigSetting;
    }

    TabSDKToggleSetting getTabSDKToggleSetting() {
        return mTabSDKToggleSetting;
    }

    private TabSDKSetting(Builder builder) {
        // The builder fields start non-null, but the setters accept null, so the values are
        // normalized again here.
        mAppId = TextUtils.isEmpty(builder.appId) ? "" : builder.appId;
        mAppKey = TextUtils.isEmpty(builder.appKey) ? "" : builder.appKey;
        mSceneId = TextUtils.isEmpty(builder.sceneId) ? "" : builder.sceneId;
        mGuid = TextUtils.isEmpty(builder.guid) ? "" : builder.guid;
        mEnvironment = builder.environment == null ? TabDefaultValues.DEFAULT_ENVIRONMENT : builder.environment;
        // For example, 0 or -1 become 15, and 30 stays 30.
        mRequestTimeout = builder.requestTimeout <= 0 ? 15 : builder.requestTimeout;
        // Not defaulted here: a null set through setTabModuleType reaches TabSDK, which then
        // creates no facade.
        mTabModuleType = builder.tabModuleType;
        mTabSDKToggleSetting = builder.tabSDKToggleSetting;
        mTabSDKConfigSetting = builder.tabSDKConfigSetting;
    }

    /**
     * The field defaults below match the fallbacks in the constructor, so build() with no setters
     * gives an All-mode setting with empty ids.
     */
    public static final class Builder {

        private String appId = "";
        private String appKey = "";
        private String sceneId = "";
        private String guid = "";
        private TabEnvironment environment = TabDefaultValues.DEFAULT_ENVIRONMENT;
        private int requestTimeout = 15;
        private TabModuleType tabModuleType = DEFAULT_TAB_MODULE_TYPE;
        private TabSDKToggleSetting tabSDKToggleSetting = DEFAULT_TAB_SDK_TOGGLE_SETTING;
        private TabSDKConfigSetting tabSDKConfigSetting = DEFAULT_TAB_SDK_CONFIG_SETTING;

        /**
         * 设置{@code app_id}。这是必填参数。
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 设置{@code app_key}。
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 设置用户身份 ID。
         */
        public Builder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        /**
         * 设置场景 ID。
         */
        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        /**
         * 控制sdk模式。默认为TabModuleType.All模式。
         *
         * @param tabModuleType {@link TabModuleType}
         */
        public Builder setTabModuleType(TabModuleType tabModuleType) {
            this.tabModuleType = tabModuleType;
            return this;
        }

        /**
         * 设置Toggle的处理逻辑。
         */
        public Builder setTabSDKToggleSetting(TabSDKToggleSetting tabSDKToggleSetting) {
            this.tabSDKToggleSetting = tabSDKToggleSetting;
            return this;
        }

        /**
         * 设置Config的处理逻辑。
         */
        public Builder setTabSDKConfigSetting(TabSDKConfigSetting tabSDKConfigSetting) {
            this.tabSDKConfigSetting = tabSDKConfigSetting;
            return this;
        }

        /**
         * 利用上面设置参数进行构造TabSDKSetting类对象。
         */
        public TabSDKSetting build() {
            return new TabSDKSetting(this);
        }
    }
}
