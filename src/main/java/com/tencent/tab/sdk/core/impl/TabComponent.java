/*
 * Public entry point of one SDK component. It holds a copy of the setting, a shared component
 * context with its event manager, and the current data manager, which subclasses build.
 * switchEnvironment and switchGuid stop the current manager, derive a new setting, push that
 * setting into the component context, build a replacement manager and start it only if start ran
 * earlier. The swap happens under a write lock while getDataManager reads under the read lock, so
 * a caller sees the manager from before the swap or the one after it, never a half-finished swap.
 * The put*Info methods edit maps inside the current setting.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

abstract class TabComponent<
        Setting extends SdkSetting,
        DependInjector extends TabDependInjector,
        ComponentContext extends BaseDataStore<Setting, DependInjector, EventType, EventManager, DataType, DataKey, Data>,
        EventType extends Enum<EventType>,
        EventManager extends BaseEventManager<Setting, DependInjector, EventType>,
        DataType extends Enum<DataType>,
        DataKey,
        Data,
        ControlInfo,
        DataStorage extends AbstractDataStorage<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data, ControlInfo>,
        DataFetcher extends BaseDataManager<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data, ControlInfo>,
        RollerType extends DataRoller<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data>,
        ManagerType extends DataManager<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data, ControlInfo, DataStorage, DataFetcher, RollerType>
        > {

    /**
     * This field is replaced on every successful switch and is not final. logMessage therefore
     * reads it once into a local variable.
     */
    private Setting setting;
    private final DependInjector dependInjector;
    private final ITabLog logger;
    /**
     * Once set, this flag stays true. Switches use it to decide whether the replacement manager
     * should be started.
     */
    private final AtomicBoolean started;
    private final ComponentContext componentContext;
    private final EventManager eventManager;
    /**
     * Read it through getDataManager, which takes the read lock, except inside the switch methods,
     * which already hold the write lock.
     */
    private ManagerType dataManager;

    private final ReentrantReadWriteLock.ReadLock readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;


    protected TabComponent(Setting setting, DependInjector dependInjector) {
        // The component keeps the result of copySetting rather than the caller's object.
        this.setting = copySetting(setting);
        this.dependInjector = dependInjector;
        this.logger = dependInjector.getLogImpl();
        this.started = new AtomicBoolean(false);
        this.componentContext = createComponentContext(this.setting, dependInjector);
        this.eventManager = componentContext.getEventManager();
        this.dataManager = createDataManager(this.setting, dependInjector, componentContext);
        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        this.readLock = reentrantReadWriteLock.readLock();
        // The locks are assigned after createDataManager has run, so createDataManager must not
        // call getDataManager during construction or it will hit a null lock.
        this.writeLock = reentrantReadWriteLock.writeLock();
    }

    protected abstract Setting changeEnvironmentSetting(Setting targetSetting, TabEnvironment targetEnvironment);

    protected abstract Setting changeGuidSetting(Setting targetSetting, String targetGuid);

    protected abstract Setting copySetting(Setting setting);

    protected abstract String getLogTag();

    public void start(@Nullable ITabRefreshListener refreshListener) {
        logMessage("start-----set true start");
        // The flag is set before the manager is started, so a switch that runs after this point
        // starts its replacement manager.
        started.set(true);
        logMessage("start-----set true end");
        getDataManager().startUse(refreshListener);
        logMessage("start-----finish");
    }

    protected ManagerType getDataManager() {
        readLock.lock();
        try {
            return dataManager;
        } finally {
            readLock.unlock();
        }
    }

    protected EventManager getEventManager() {
        return eventManager;
    }

    /**
     * An empty key is ignored, and a null value removes the key. The change goes into the current
     * setting's params map; if that map is null, nothing happens.
     */
    public synchronized void putExtraInfo(
            @Nullable String key,
            @Nullable String value
    ) {
        Map<String, String> params = setting.getParams();
        if (params == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            params.remove(key);
            return;
        }
        params.put(key, value);
    }

    public synchronized void putUserInfo(
            @Nullable String key,
            @Nullable String value
    ) {
        Map<String, String> extras = setting.getExtras();
        if (extras == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            extras.remove(key);
            return;
        }
        extras.put(key, value);
    }

    public synchronized void putDeviceInfo(
            @Nullable String key,
            @Nullable String value
    ) {
        Map<String, String> headers = setting.getHeaders();
        if (headers == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            headers.remove(key);
            return;
        }
        headers.put(key, value);
    }

    /**
     * Clears only the data manager that is current at the time of the call.
     */
    synchronized void initialize() {
        getDataManager().clear();
    }


    /**
     * Returns false and changes nothing when the target equals the current environment. Both sides
     * are deep-copied before they are compared.
     */
    public boolean switchEnvironment(
            @NonNull TabEnvironment targetEnvironment,
            @Nullable ITabRefreshListener refreshListener
    ) {
        writeLock.lock();
        try {
            TabEnvironment currentEnvironment = TabEnvironment.deepCopy(setting.getEnvironment());
            TabEnvironment finalTargetEnvironment = TabEnvironment.deepCopy(targetEnvironment);
            if (currentEnvironment.equals(finalTargetEnvironment)) {
                logMessage("switchEnvironment-----environment equals"
                        + ", finalTargetEnvironment = " + finalTargetEnvironment
                );
                return false;
            }
            // The old manager is stopped first, before the new setting and the new manager exist.
            dataManager.stopUse();
            Setting finalTargetSetting = changeEnvironmentSetting(setting, finalTargetEnvironment);
            componentContext.updateSetting(finalTargetSetting);
            ManagerType finalDataManager = createDataManager(
                    finalTargetSetting,
                    dependInjector,
                    componentContext
            );
            // The setting and the manager are published together while the write lock is held, so
            // no reader sees the new setting paired with the old manager.
            this.setting = finalTargetSetting;
            this.dataManager = finalDataManager;
            if (started.get()) {
                dataManager.startUse(refreshListener);
                logMessage("switchEnvironment-----startUse"
                        + ", finalTargetEnvironment = " + finalTargetEnvironment
                );
            }
            logMessage("switchEnvironment-----finish"
                    + ", finalTargetEnvironment = " + finalTargetEnvironment
            );
        } finally {
            writeLock.unlock();
        }
        return true;
    }

    /**
     * Returns false and changes nothing when the target user id matches the current one. Both ids
     * pass through the same format call so that they are compared in the same form.
     */
    public boolean switchGuid(
            @Nullable String targetGuid,
            @Nullable ITabRefreshListener refreshListener
    ) {
        writeLock.lock();
        try {
            String currentGuid = LogMessageFormatter.format(setting.getUserId(), "");
            String finalTargetGuid = LogMessageFormatter.format(targetGuid, "");
            if (currentGuid.equals(finalTargetGuid)) {
                logMessage("switchGuid-----guid equals, finalTargetGuid = " + finalTargetGuid);
                return false;
            }
            // The switch follows the same order as switchEnvironment: stop the old manager, derive
            // the new setting, update the component context, then build the new manager.
            dataManager.stopUse();
            Setting finalTargetSetting = changeGuidSetting(setting, finalTargetGuid);
            componentContext.updateSetting(finalTargetSetting);
            ManagerType finalDataManager = createDataManager(
                    finalTargetSetting,
                    dependInjector,
                    componentContext
            );

            this.setting = finalTargetSetting;
            this.dataManager = finalDataManager;

            if (started.get()) {
                dataManager.startUse(refreshListener);
                logMessage("switchGuid-----startUse, finalTargetGuid = " + finalTargetGuid);
            }
            logMessage("switchGuid-----finish, finalTargetGuid = " + finalTargetGuid);
        } finally {
            writeLock.unlock();
        }
        return true;
    }

    protected abstract ManagerType createDataManager(Setting setting,
                                                     DependInjector dependInjector,
                                                     ComponentContext componentContext);

    protected abstract ComponentContext createComponentContext(Setting setting,
                                                               DependInjector dependInjector);

    protected void logMessage(String message) {
        if (logger == null) {
            return;
        }
        // A local copy is taken because a concurrent switch can replace the setting field.
        Setting currentSetting = this.setting;
        logger.i(
                getLogTag(),
                LogMessageFormatter.format(
                        currentSetting.getEnvironment(),
                        currentSetting.getAppKey(),
                        currentSetting.getAppId(),
                        currentSetting.getUserId(),
                        message
                )
        );
    }

}
