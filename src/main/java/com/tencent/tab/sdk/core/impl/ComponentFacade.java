/*
 * Entry point that owns one component, created by a subclass hook in the constructor, and forwards
 * each operation to it. Every method is synchronized on the facade, so calls into the component
 * from different threads run one at a time. Several method names differ from the component calls
 * they make: putExtra stores device info, putHeader stores extra info, setParam stores user info,
 * addRefreshListener starts the component and reset re-initializes it.
 */
package com.tencent.tab.sdk.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

abstract class ComponentFacade<Setting extends SdkSetting,
        DependInjector extends TabDependInjector,
        ComponentContext extends BaseDataStore<Setting, DependInjector
                , EventType, EventManager, DataType, DataKey, Data>,
        EventType extends Enum<EventType>,
        EventManager extends BaseEventManager<Setting, DependInjector, EventType>,
        DataType extends Enum<DataType>,
        DataKey,
        Data,
        ControlInfo,
        DataStorage extends AbstractDataStorage<Setting, DependInjector
                , ComponentContext, EventType, EventManager, DataType, DataKey, Data, ControlInfo>,
        DataFetcher extends BaseDataManager<Setting, DependInjector, ComponentContext
                , EventType, EventManager, DataType, DataKey, Data, ControlInfo>,
        DataRoller extends com.tencent.tab.sdk.core.impl.DataRoller<Setting, DependInjector, ComponentContext, EventType
                , EventManager, DataType, DataKey, Data>,
        DataManager extends com.tencent.tab.sdk.core.impl.DataManager<Setting, DependInjector, ComponentContext
                , EventType, EventManager, DataType, DataKey, Data, ControlInfo, DataStorage
                , DataFetcher, DataRoller>,
        Component extends TabComponent<Setting, DependInjector, ComponentContext
                , EventType, EventManager, DataType, DataKey, Data, ControlInfo, DataStorage
                , DataFetcher, DataRoller, DataManager>> {
    protected final Component component;

    /**
     * Called from the constructor, before subclass fields are set.
     */
    protected abstract Component createComponent(@NonNull Setting setting, @NonNull DependInjector dependInjector);

    protected ComponentFacade(@NonNull Setting setting, @NonNull DependInjector dependInjector) {
        this.component = createComponent(setting, dependInjector);
    }

    /**
     * Each call starts the component with the given listener; the facade keeps no record of
     * whether it was already started.
     */
    synchronized void addRefreshListener(@Nullable ITabRefreshListener listener) {
        component.start(listener);
    }

    synchronized void putExtra(@Nullable String key, @Nullable String value) {
        component.putDeviceInfo(key, value);
    }

    synchronized void putHeader(@Nullable String key, @Nullable String value) {
        component.putExtraInfo(key, value);
    }


    /**
     * Returns whatever the component's switchGuid reports for the new guid; the listener is passed
     * through unchanged.
     */
    synchronized boolean refreshWithGuid(@Nullable String guid, @Nullable ITabRefreshListener listener) {
        return component.switchGuid(guid, listener);
    }

    synchronized boolean refreshWithEnvironment(@Nullable TabEnvironment environment
            , @Nullable ITabRefreshListener listener) {
        return component.switchEnvironment(environment, listener);
    }

    synchronized void setParam(@Nullable String key, @Nullable String value) {
        component.putUserInfo(key, value);
    }

    /**
     * Holds the facade lock while the component re-initializes, so no other facade call can
     * interleave with it.
     */
    synchronized void reset() {
        component.initialize();
    }
}
