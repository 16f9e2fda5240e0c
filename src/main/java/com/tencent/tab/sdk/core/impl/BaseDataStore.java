/*
 * Keeps per-type key/value data for an SDK component behind one read/write lock, together with the
 * event manager and current setting. The constructor builds the event manager through a subclass
 * hook, then fills an EnumMap with one empty HashMap per constant of the subclass's data enum.
 * Reads and writes first reject keys the subclass deems invalid, then pick the type's map, and
 * lock only around the map access. updateSetting swaps the setting here and in the event manager,
 * and logInfo stamps every message with that setting's environment, app key, app id and user id.
 */
package com.tencent.tab.sdk.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

abstract class BaseDataStore<Setting extends SdkSetting,
        DependInjector extends TabDependInjector,
        EventType extends Enum<EventType>,
        EventManager extends BaseEventManager<Setting, DependInjector, EventType>,
        DataType extends Enum<DataType>,
        DataKey,
        Data> {

    private final EventManager eventManager;

    private final DependInjector dependInjector;

    private final Class<DataType> dataClass;
    private final ITabLog logger;

    private Setting setting;

    /**
     * Filled only in the constructor, so the outer EnumMap is read without locking; only the inner
     * HashMaps are guarded by readLock and writeLock.
     */
    private final EnumMap<DataType, HashMap<DataKey, Data>> dataMap;

    /**
     * Both locks come from one ReentrantReadWriteLock shared by all type maps, so a write to one
     * type blocks reads of every type while it runs.
     */
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;

    protected abstract EventManager createEventManager(@NonNull Setting setting, @NonNull DependInjector dependInjector);

    protected abstract Class<DataType> getDataClass();

    protected abstract boolean isValidKey(@Nullable DataKey key);

    protected abstract String getTag();

    /**
     * setting is assigned first because logInfo reads it. createEventManager, getDataClass and,
     * through logging, getTag all run inside this constructor, before subclass field initializers
     * have run, so implementations must not depend on subclass instance fields.
     */
    protected BaseDataStore(@NonNull Setting setting, @NonNull DependInjector dependInjector) {
        this.setting = setting;
        this.dependInjector = dependInjector;
        this.logger = dependInjector.getLogImpl();
        this.eventManager = createEventManager(setting, dependInjector);
        this.dataClass = getDataClass();
        this.dataMap = new EnumMap<>(this.dataClass);
        ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        this.readLock = readWriteLock.readLock();
        this.writeLock = readWriteLock.writeLock();
        initDataMaps();
    }

    // One map per data type, created up front so lookups never need to create one.
    private void initDataMaps() {
        Set<DataType> dataTypes = EnumSet.allOf(this.dataClass);
        // An enum with no constants leaves dataMap empty, so every later lookup finds no map:
        // reads return false or null, and writes are dropped.
        if (dataTypes == null || dataTypes.isEmpty()) {
            logInfo("createFixedAfterHitDataTypeMap-----dataTypes empty");
            return;
        }
        for (DataType dataType : dataTypes) {
            if (dataType == null) {
                logInfo("createFixedAfterHitDataTypeMap-----dataType null");
                continue;
            }
            this.dataMap.put(dataType, new HashMap<DataKey, Data>());
        }
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    /**
     * True only for a valid key already stored under this type, even when the stored value is
     * null, which getData cannot tell apart from an absent key.
     */
    boolean containsData(@Nullable DataType dataType, @Nullable DataKey key) {
        if (!isValidKey(key)) {
            return false;
        }
        HashMap<DataKey, Data> map = getDataMap(dataType);
        if (map == null) {
            logInfo("isContainsFixedAfterHitKey-----fixedAfterHitDataMap null");
            return false;
        }
        readLock.lock();
        try {
            return map.containsKey(key);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * The new setting also goes to the event manager, so both log with the same context; the final
     * log line already uses the new values.
     */
    void updateSetting(@NonNull Setting setting) {
        this.setting = setting;
        this.eventManager.updateSetting(setting);
        logInfo("updateSetting-----finish");
    }

    @Nullable
    private HashMap<DataKey, Data> getDataMap(@Nullable DataType dataType) {
        return dataType == null ? null : dataMap.get(dataType);
    }

    @Nullable
    Data getData(@Nullable DataType dataType, @Nullable DataKey key) {
        if (!isValidKey(key)) {
            return null;
        }
        HashMap<DataKey, Data> map = getDataMap(dataType);
        if (map == null) {
            logInfo("getFixedAfterHitData-----fixedAfterHitDataMap null");
            return null;
        }
        readLock.lock();
        try {
            return map.get(key);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Null data is stored as an entry rather than removing the key; e.g. putData(t, k, null) makes
     * containsData(t, k) true while getData(t, k) returns null. An invalid key or a null type is
     * dropped silently, and only the null-type case is logged.
     */
    void putData(@Nullable DataType dataType, @Nullable DataKey key, @Nullable Data data) {
        if (!isValidKey(key)) {
            return;
        }
        HashMap<DataKey, Data> map = getDataMap(dataType);
        if (map == null) {
            logInfo("putFixedAfterHitData-----fixedAfterHitDataMap null");
            return;
        }
        writeLock.lock();
        try {
            map.put(key, data);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Skipped when the injector supplied no logger; otherwise the message is logged at info level
     * under the subclass tag.
     */
    protected void logInfo(@NonNull String message) {
        if (this.logger == null) {
            return;
        }
        logger.i(getTag(), LogMessageFormatter.buildLogMessage(setting.getEnvironment(), setting.getAppKey(), setting.getAppId()
                , setting.getUserId(), message));
    }
}
