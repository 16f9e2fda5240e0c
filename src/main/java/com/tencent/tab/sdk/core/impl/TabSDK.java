/*
 * Wraps a toggle facade and a config facade behind one object, and builds each from one
 * TabSDKSetting during construction. The setting's module type decides which facades exist. A
 * facade that is not created stays null, so every operation null-checks it and acts only on the
 * facades present, and getTabToggle or getTabConfig may return null. The parameter setters route
 * to one or both facades by a TabModuleType. start, refresh, switchEnvironment and switchGuid act
 * on both existing facades, toggle first, each with its own listener. Most methods lock this
 * instance; the refresh methods do not.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabConfig;
import com.tencent.tab.sdk.core.export.api.ITabToggle;
import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.config.TabModuleType;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

public final class TabSDK {

    /**
     * Handed unchanged to each facade that gets created.
     */
    private final TabDependInjector mDependInjector;
    /**
     * Null when the module type is Toggle or null; it is assigned only through createImpl during
     * construction.
     */
    private TabConfigFacade mConfigImpl;
    private final TabSDKSetting mSetting;
    private TabToggleFacade mToggleImpl;

    /**
     * Package-private; TabSDKAbstractFactory.create calls it and caches the result per app id and
     * scene id.
     */
    TabSDK(TabSDKSetting setting, TabDependInjector dependInjector) {
        mSetting = setting;
        mDependInjector = dependInjector;
        createImpl();
    }

    /**
     * The toggle facade is built before the config facade.
     */
    private void createAllImpl() {
        createToggleImpl();
        createConfigImpl();
    }

    private void createConfigImpl() {
        mConfigImpl = new TabConfigFacade(generateTabConfigComponentSetting(mSetting), mDependInjector);
    }

    private void createImpl() {
        TabModuleType tabModuleType = mSetting.getTabModuleType();
        // TabSDKSetting copies the builder's module type without defaulting it, so
        // setTabModuleType(null) ends here with both facades left null.
        if (tabModuleType == null) {
            return;
        }

        switch (tabModuleType) {
            case All:
                createAllImpl();
                break;
            case Toggle:
                createToggleImpl();
                break;
            case Config:
                createConfigImpl();
                break;
            // Any enum constant not listed above is treated like All.
            default:
                createAllImpl();
                break;
        }
    }

    private void createToggleImpl() {
        mToggleImpl = new TabToggleFacade(generateTabToggleComponentSetting(mSetting), mDependInjector);
    }

    /**
     * The builder's setAppKey receives the app id, setAppVersion the app key, setAppId the scene
     * id and setUserId the guid. Without a config setting, each per-module value falls back: the
     * first and third flags become true, the debug flag false, and the collections come from
     * TabDefaultValues.
     */
    private ConfigParams generateTabConfigComponentSetting(TabSDKSetting tabSDKSetting) {
        TabSDKConfigSetting tabSDKConfigSetting = tabSDKSetting.getTabSDKConfigSetting();
        return new ConfigParams.ConfigParamsBuilder()
                .setAppKey(tabSDKSetting.getAppId())
                .setAppVersion(tabSDKSetting.getAppKey())
                .setAppId(tabSDKSetting.getSceneId())
                .setUserId(tabSDKSetting.getGuid())
                .setEnvironment(tabSDKSetting.getEnvironment())
                .setTimeoutSeconds(tabSDKSetting.getRequestTimeout())
                .setRetryEnabled(tabSDKConfigSetting == null ? true : tabSDKConfigSetting.isInitiativeUpdate())
                .setDebugEnabled(tabSDKConfigSetting == null ? false : tabSDKConfigSetting.isAutoReport())
                .setRealTimeEnabled(tabSDKConfigSetting == null ? true : tabSDKConfigSetting.isAutoPoll())
                .setWhiteList(tabSDKConfigSetting == null ? TabDefaultValues.DEFAULT_FIXED_AFTER_HIT_KEYS : tabSDKConfigSetting.getFixedAfterHitKeys())
                .setParams(tabSDKConfigSetting == null ? TabDefaultValues.DEFAULT_PROFILES : tabSDKConfigSetting.getProfiles())
                .setHeaders(tabSDKConfigSetting == null ? TabDefaultValues.DEFAULT_MODEL_PARAMS : tabSDKConfigSetting.getModelParams())
                .setExtras(tabSDKConfigSetting == null ? TabDefaultValues.DEFAULT_EXTRA_PARAMS : tabSDKConfigSetting.getExtraParams())
                .setCustomParams(tabSDKConfigSetting == null ? TabDefaultValues.DEFAULT_CONFIG_VALUES : tabSDKConfigSetting.getDefaultConfigValues())
                .build();
    }

    /**
     * Uses the same shared-field mapping and the same null fallbacks as the config builder; only
     * the last entry differs, taking the default toggle-on key set.
     */
    private TabDataConfig generateTabToggleComponentSetting(TabSDKSetting tabSDKSetting) {
        TabSDKToggleSetting tabSDKToggleSetting = tabSDKSetting.getTabSDKToggleSetting();
        return new TabDataConfig.TabDataConfigBuilder()
                .setAppKey(tabSDKSetting.getAppId())
                .setAppVersion(tabSDKSetting.getAppKey())
                .setAppId(tabSDKSetting.getSceneId())
                .setUserId(tabSDKSetting.getGuid())
                .setEnvironment(tabSDKSetting.getEnvironment())
                .setTimeoutSeconds(tabSDKSetting.getRequestTimeout())
                .setRetryEnabled(tabSDKToggleSetting == null ? true : tabSDKToggleSetting.isInitiativeUpdate())
                .setDebugEnabled(tabSDKToggleSetting == null ? false : tabSDKToggleSetting.isAutoReport())
                .setRealTimeEnabled(tabSDKToggleSetting == null ? true : tabSDKToggleSetting.isAutoPoll())
                .setWhiteList(tabSDKToggleSetting == null ? TabDefaultValues.DEFAULT_FIXED_AFTER_HIT_KEYS : tabSDKToggleSetting.getFixedAfterHitKeys())
                .setParams(tabSDKToggleSetting == null ? TabDefaultValues.DEFAULT_PROFILES : tabSDKToggleSetting.getProfiles())
                .setHeaders(tabSDKToggleSetting == null ? TabDefaultValues.DEFAULT_MODEL_PARAMS : tabSDKToggleSetting.getModelParams())
                .setExtras(tabSDKToggleSetting == null ? TabDefaultValues.DEFAULT_EXTRA_PARAMS : tabSDKToggleSetting.getExtraParams())
                .setKeys(tabSDKToggleSetting == null ? TabDefaultValues.DEFAULT_TOGGLE_ON_KEYS : tabSDKToggleSetting.getDefaultToggleOnKeys())
                .build();
    }

    /**
     * These helpers call the toggle facade before the config facade. They are synchronized on the
     * same monitor as the public setters, which is reentrant, so the nested calls do not block.
     */
    private synchronized void setAllExtraParam(String key, String value) {
        setToggleExtraParam(key, value);
        setConfigExtraParam(key, value);
    }

    private synchronized void setAllModelParam(String key, String value) {
        setToggleModelParam(key, value);
        setConfigModelParam(key, value);
    }

    private synchronized void setAllProfiles(String key, String value) {
        setToggleProfiles(key, value);
        setConfigProfiles(key, value);
    }

    /**
     * This is a no-op when the config facade was not created, so a value sent to Config on a
     * toggle-only SDK is dropped. Across the helpers, extra params reach a facade through
     * setParam, model params through putExtra, and profiles through putHeader.
     */
    private synchronized void setConfigExtraParam(String key, String value) {
        if (mConfigImpl != null) {
            mConfigImpl.setParam(key, value);
        }
    }

    private synchronized void setConfigModelParam(String key, String value) {
        if (mConfigImpl != null) {
            mConfigImpl.putExtra(key, value);
        }
    }

    private synchronized void setConfigProfiles(String key, String value) {
        if (mConfigImpl != null) {
            mConfigImpl.putHeader(key, value);
        }
    }

    private synchronized void setToggleExtraParam(String key, String value) {
        if (mToggleImpl != null) {
            mToggleImpl.setParam(key, value);
        }
    }

    private synchronized void setToggleModelParam(String key, String value) {
        if (mToggleImpl != null) {
            mToggleImpl.putExtra(key, value);
        }
    }

    private synchronized void setToggleProfiles(String key, String value) {
        if (mToggleImpl != null) {
            mToggleImpl.putHeader(key, value);
        }
    }

    /**
     * Resets the existing facades in place. The SDK object and its facades stay the same, so
     * references held by callers remain valid.
     */
    public synchronized void clearAllCache() {
        if (mToggleImpl != null) {
            mToggleImpl.reset();
        }

        if (mConfigImpl != null) {
            mConfigImpl.reset();
        }
    }

    /**
     * Returns null when the module type was Toggle or null.
     */
    public ITabConfig getTabConfig() {
        return mConfigImpl;
    }

    public ITabToggle getTabToggle() {
        return mToggleImpl;
    }

    /**
     * Passes null listeners for both facades.
     */
    public void refresh() {
        refresh(null, null);
    }

    /**
     * A null type drops the value. All, and any constant not listed, write to both facades; Toggle
     * and Config write to one.
     */
    public synchronized void setExtraParam(TabModuleType type, String key, String value) {
        if (type == null) {
            return;
        }

        switch (type) {
            case All:
                setAllExtraParam(key, value);
                break;

            case Toggle:
                setToggleExtraParam(key, value);
                break;

            case Config:
                setConfigExtraParam(key, value);
                break;

            default:
                setAllExtraParam(key, value);
                break;
        }
    }

    /**
     * Routes the value the same way as setExtraParam.
     */
    public synchronized void setModelParam(TabModuleType type, String key, String value) {
        if (type == null) {
            return;
        }

        switch (type) {
            case All:
                setAllModelParam(key, value);
                break;

            case Toggle:
                setToggleModelParam(key, value);
                break;

            case Config:
                setConfigModelParam(key, value);
                break;

            default:
                setAllModelParam(key, value);
                break;
        }
    }

    /**
     * Routes the value the same way as setExtraParam.
     */
    public synchronized void setProfiles(TabModuleType type, String key, String value) {
        if (type == null) {
            return;
        }

        switch (type) {
            case All:
                setAllProfiles(key, value);
                break;

            case Toggle:
                setToggleProfiles(key, value);
                break;

            case Config:
                setConfigProfiles(key, value);
                break;

            default:
                setAllProfiles(key, value);
                break;
        }
    }

    public synchronized void start() {
        start(null, null);
    }

    public synchronized void switchEnvironment(TabEnvironment environment) {
        switchEnvironment(environment, null, null);
    }

    public synchronized void switchGuid(String guid) {
        switchGuid(guid, null, null);
    }

    /**
     * Each facade is refreshed with its own listener. A listener meant for a facade that was not
     * created is never used.
     */
    public void refresh(ITabRefreshListener toggleRefreshListener,
                        ITabRefreshListener configRefreshListener) {
        if (mToggleImpl != null) {
            mToggleImpl.refresh(toggleRefreshListener);
        }

        if (mConfigImpl != null) {
            mConfigImpl.refresh(configRefreshListener);
        }
    }

    /**
     * Only registers the listeners through addRefreshListener; nothing in this method triggers a
     * refresh.
     */
    public synchronized void start(ITabRefreshListener toggleRefreshListener,
                                   ITabRefreshListener configRefreshListener) {
        if (mToggleImpl != null) {
            mToggleImpl.addRefreshListener(toggleRefreshListener);
        }

        if (mConfigImpl != null) {
            mConfigImpl.addRefreshListener(configRefreshListener);
        }
    }

    /**
     * Both existing facades receive the same environment, each refreshing with its own listener.
     */
    public synchronized void switchEnvironment(TabEnvironment environment,
                                               ITabRefreshListener toggleRefreshListener,
                                               ITabRefreshListener configRefreshListener) {
        if (mToggleImpl != null) {
            mToggleImpl.refreshWithEnvironment(environment, toggleRefreshListener);
        }

        if (mConfigImpl != null) {
            mConfigImpl.refreshWithEnvironment(environment, configRefreshListener);
        }
    }

    /**
     * Both facades receive the same guid through refreshWithGuid, each with its own listener.
     */
    public synchronized void switchGuid(String guid,
                                        ITabRefreshListener toggleRefreshListener,
                                        ITabRefreshListener configRefreshListener) {
        if (mToggleImpl != null) {
            mToggleImpl.refreshWithGuid(guid, toggleRefreshListener);
        }

        if (mConfigImpl != null) {
            mConfigImpl.refreshWithGuid(guid, configRefreshListener);
        }
    }

    /**
     * 获取SDK版本号。
     */
    public String getSDKVersion() {
        // A fixed literal that does not depend on the setting.
        return "3.1.0.7";
    }
}
