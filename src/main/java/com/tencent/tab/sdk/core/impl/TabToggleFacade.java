/*
 * Public toggle entry point that forwards each ITabToggle call unchanged to the inherited
 * component, a TabToggleComponent, and returns its result. It adds no checks or state of its own,
 * so null keys or listeners reach the component as given. createComponent builds that component
 * from the setting and injector it receives.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabToggle;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;
import com.tencent.tab.sdk.core.export.listener.ITabToggleEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabToggleInfoListener;

/**
 * Tab开关外观类
 */
final class TabToggleFacade
        extends ComponentFacade<TabDataConfig, TabDependInjector, TabToggleComponentContext, TabToggleEventType,
        ToggleEventManager, TabToggleDataType, String, TabToggleInfo, TabToggleControlInfo, ToggleDataStorage,
        TabToggleDataFetcher, TabToggleDataRoller, TabToggleDataManager, TabToggleComponent>
        implements ITabToggle {

    TabToggleFacade(TabDataConfig setting, TabDependInjector injector) {
        super(setting, injector);
    }

    @Override
    public void addToggleEventListener(ITabToggleEventListener listener) {
        // The component sends listener calls on to its event manager and data calls to its data
        // manager.
        component.addToggleEventListener(listener);
    }

    @Override
    public void addToggleInfoListener(String key, ITabToggleInfoListener listener) {
        component.addToggleInfoListener(key, listener);
    }

    @Override
    public TabToggleInfo getToggleInfoByKey(String key) {
        return component.getToggleInfoByKey(key);
    }

    @Override
    public boolean isOnByKey(String key) {
        return component.isOnByKey(key);
    }

    @Override
    public void refresh(ITabRefreshListener listener) {
        component.refresh(listener);
    }

    @Override
    public void removeToggleEventListener(ITabToggleEventListener listener) {
        component.removeToggleEventListener(listener);
    }

    @Override
    public void removeToggleInfoListener(String key, ITabToggleInfoListener listener) {
        component.removeToggleInfoListener(key, listener);
    }

    @Override
    public boolean reportExpose(TabToggleInfo toggleInfo) {
        return component.reportExpose(toggleInfo);
    }

    /**
     * Each call creates a new TabToggleComponent from the given setting and injector.
     */
    @Override
    protected TabToggleComponent createComponent(TabDataConfig setting, TabDependInjector injector) {
        return new TabToggleComponent(setting, injector);
    }

    @Override
    public TabToggleInfo getToggleInfoByKey(String key, boolean isAutoReport) {
        return component.getToggleInfoByKey(key, isAutoReport);
    }
}
