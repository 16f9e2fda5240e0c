/*
 * Exposes the toggle API by sending listener registration to the event manager and every lookup,
 * refresh and exposure report to the toggle data manager. Both managers are fetched from the base
 * component on each call. The remaining overrides supply what the base needs: the component
 * context, the data manager and copies of the setting with a changed name, a changed environment
 * or no change.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabToggle;
import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;
import com.tencent.tab.sdk.core.export.listener.ITabToggleEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabToggleInfoListener;

/**
 * TAB开关组件
 */
final class TabToggleComponent
        extends TabComponent<TabDataConfig, TabDependInjector, TabToggleComponentContext,
        TabToggleEventType, ToggleEventManager, TabToggleDataType, String,
        TabToggleInfo, TabToggleControlInfo, ToggleDataStorage, TabToggleDataFetcher, TabToggleDataRoller,
        TabToggleDataManager> implements ITabToggle {

    TabToggleComponent(TabDataConfig config, TabDependInjector injector) {
        super(config, injector);
    }

    @Override
    public void addToggleEventListener(ITabToggleEventListener listener) {
        // Listener calls go to getEventManager(), while lookups and reports below go to
        // getDataManager().
        getEventManager().addToggleEventListener(listener);
    }

    @Override
    public void addToggleInfoListener(String key, ITabToggleInfoListener listener) {
        getEventManager().addToggleInfoListener(key, listener);
    }

    @Override
    public TabToggleInfo getToggleInfoByKey(String key) {
        return getDataManager().getToggleInfoByKey(key);
    }

    @Override
    public boolean isOnByKey(String key) {
        return getDataManager().isOnByKey(key);
    }

    @Override
    public void refresh(ITabRefreshListener listener) {
        getDataManager().refresh(listener);
    }

    @Override
    public void removeToggleEventListener(ITabToggleEventListener listener) {
        getEventManager().removeToggleEventListener(listener);
    }

    @Override
    public void removeToggleInfoListener(String key, ITabToggleInfoListener listener) {
        getEventManager().removeToggleInfoListener(key, listener);
    }

    @Override
    public boolean reportExpose(TabToggleInfo toggleInfo) {
        return getDataManager().reportExpose(toggleInfo);
    }

    @Override
    public TabToggleInfo getToggleInfoByKey(String key, boolean isAutoReport) {
        return getDataManager().getToggleInfoByKey(key, isAutoReport);
    }

    @Override
    protected TabToggleComponentContext createComponentContext(TabDataConfig setting, TabDependInjector injector) {
        return new TabToggleComponentContext(setting, injector);
    }

    /**
     * Builds a new setting rather than altering the given one, applying the key as the name
     * through copyWithName.
     */
    @Override
    protected TabDataConfig changeGuidSetting(TabDataConfig setting, String key) {
        return new TabDataConfig.TabDataConfigBuilder().copyWithName(setting, key);
    }

    @Override
    protected TabDataConfig changeEnvironmentSetting(TabDataConfig setting, TabEnvironment environment) {
        return new TabDataConfig.TabDataConfigBuilder().copyWithEnvironment(setting, environment);
    }

    /**
     * Returns a builder copy of the setting with no field changed.
     */
    @Override
    protected TabDataConfig copySetting(TabDataConfig setting) {
        return new TabDataConfig.TabDataConfigBuilder().copyFrom(setting);
    }

    /**
     * The data manager receives the same setting, injector and context that the base passes in.
     */
    @Override
    protected TabToggleDataManager createDataManager(TabDataConfig setting, TabDependInjector injector, TabToggleComponentContext context) {
        return new TabToggleDataManager(setting, injector, context);
    }

    @Override
    protected String getLogTag() {
        return "TabToggleComponent";
    }
}
