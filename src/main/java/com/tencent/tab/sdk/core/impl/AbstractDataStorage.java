/*
 * Keeps an in-memory cache of data, one concurrent map per DataType constant, backed by two named
 * offline storages, and decides when that cache must be reloaded from storage. The constructor
 * loads the control info, opens a primary storage and a secondary storage whose names include the
 * environment, app key, app id and user id, and then creates the per-type maps. fetchStorage
 * copies the stored version into memoryDataVersion and runs the subclass load hooks while the
 * primary storage is locked. UseStateFlags controls the lifecycle: the data counts as in use only
 * after initUse and startUse have both run, and it stops counting once stopUse has run, because no
 * flag is ever reset.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorage;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorageFactory;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

abstract class AbstractDataStorage<
        Setting extends SdkSetting,
        DependInjector extends TabDependInjector,
        ComponentContext extends BaseDataStore<Setting, DependInjector, EventType, EventManager, DataType, DataKey, Data>,
        EventType extends Enum<EventType>,
        EventManager extends BaseEventManager<Setting, DependInjector, EventType>,
        DataType extends Enum<DataType>,
        DataKey,
        Data,
        ControlInfo
        > {

    protected final Setting setting;
    protected final DependInjector dependInjector;
    private final ITabLog logger;
    protected final ITabStorage primaryStorage;
    protected final ITabStorage secondaryStorage;
    protected final ITabStorageFactory storageFactory;
    protected final ControlInfo controlInfo;
    protected final ComponentContext componentContext;
    private final EventManager eventManager;
    protected final Class<DataType> dataTypeClass;


    /**
     * Holds one map per DataType constant. createDataTypeMap fills it, and every put, get and
     * remove on cached data goes through getMemoryDataMap into one of these maps.
     */
    private final EnumMap<DataType, ConcurrentHashMap<DataKey, Data>> dataTypeMap;
    /**
     * 内存数据版本
     */
    protected long memoryDataVersion;

    /**
     * Records which lifecycle calls have run. It is also the monitor object that initUse,
     * startUse, stopUse and clearAll synchronize on.
     */
    private final UseStateFlags useFlags;

    protected AbstractDataStorage(
            Setting setting,
            DependInjector dependInjector,
            ComponentContext componentContext
    ) {
        this.setting = setting;
        this.dependInjector = dependInjector;
        // The logger may be null; logMessage checks for that before each log call.
        this.logger = dependInjector.getLogImpl();
        this.storageFactory = dependInjector.getStorageFactoryImpl();
        this.componentContext = componentContext;
        this.eventManager = componentContext.getEventManager();

        this.useFlags = new UseStateFlags();
        // This must run before the EnumMap below is created and before createDataTypeMap, because
        // both need the enum class.
        this.dataTypeClass = getDataTypeClass();
        this.dataTypeMap = new EnumMap<DataType, ConcurrentHashMap<DataKey, Data>>(
                dataTypeClass
        );
        // load下控制信息
        this.controlInfo = loadControlInfo();
        this.primaryStorage = createNamedStorage(getDataStorageName());
        this.secondaryStorage = createNamedStorage(getControlStorageName());
        // This runs last so that every DataType constant already has an empty map before any
        // method can read one.
        createDataTypeMap();
    }

    /**
     * 创建具体的离线数据存储实例
     */
    @Nullable
    private ITabStorage createNamedStorage(@Nullable String samplePrefixName) {
        // A null or empty prefix yields a null storage. Every storage helper below treats a null
        // storage as a no-op or returns the default value.
        if (TextUtils.isEmpty(samplePrefixName)) {
            return null;
        }
        String environmentName = TabEnvironment.toStorageName(setting.getEnvironment());
        // The name is the prefix, the environment's storage name, the app key, the app id and the
        // user id, joined by underscores in that order. Each part after the prefix passes through
        // LogMessageFormatter.format with a fixed second argument. As a result, a different user
        // id or environment produces a different storage name.
        String realInputName = samplePrefixName + "_"
                + LogMessageFormatter.format(environmentName, "EmptyEnvironment") + "_"
                + LogMessageFormatter.format(setting.getAppKey(), "EmptyAppId") + "_"
                + LogMessageFormatter.format(setting.getAppId(), "EmptySceneId") + "_"
                + LogMessageFormatter.format(setting.getUserId(), "EmptyGuid");
        return createStorageInstance(realInputName);
    }


    @NonNull
    protected abstract Class<DataType> getDataTypeClass();

    @Nullable
    protected abstract String getDataStorageName();


    @Nullable
    protected abstract String getControlStorageName();


    // ******************************** 辅助日志 ****************************************************
    protected abstract String getLogTag();

    protected abstract long getStorageDataVersion();

    @Nullable
    protected abstract Data loadData(@NonNull DataType dataType, @NonNull DataKey dataKey);

    protected abstract boolean isValidKey(@NonNull DataKey dataKey);

    protected abstract void notifyDataVersion(long dataVersion);


    @NonNull
    protected abstract ControlInfo loadControlInfo();

    protected abstract void updateControlInfo(@NonNull ControlInfo controlInfo);

    protected abstract void updateControlInfoIfChanged(@Nullable ControlInfo controlInfo);

    protected abstract void saveDataVersion(long dataVersion);

    protected abstract void saveControlInfo(@NonNull ControlInfo controlInfo);


    protected abstract void onStorageFetched();

    protected abstract void onStorageLoaded();

    protected abstract void onMemoryDataPut(@NonNull Data data);

    protected abstract void onMemoryDataRemoved(@NonNull Data data);

    protected abstract void onDataFetched(
            boolean isDefaultRequestDataVersion,
            @Nullable ConcurrentHashMap<DataKey, Data> dataMap
    );

    protected abstract void onReset();

    /**
     * Returns null for a null type. Otherwise it returns the map that createDataTypeMap placed for
     * that constant.
     */
    @Nullable
    protected ConcurrentHashMap<DataKey, Data> getMemoryDataMap(@Nullable DataType dataType) {
        if (dataType == null) {
            return null;
        }
        return dataTypeMap.get(dataType);
    }

    /**
     * Returns null unless the data is in use, that is, initUse and startUse have run and stopUse
     * has not. Callers must handle null.
     */
    @Nullable
    protected EventManager getEventManager() {
        if (isInUse()) {
            return eventManager;
        } else {
            return null;
        }
    }

    long getMemoryDataVersion() {
        return memoryDataVersion;
    }

    /**
     * Package callers that use this pair must call lockPrimaryStorage and unlockPrimaryStorage as
     * a balanced pair.
     */
    void unlockPrimaryStorage() {
        unlockStorage(primaryStorage);
    }

    void lockPrimaryStorage() {
        lockStorage(primaryStorage);
    }

    /**
     * Each storage is trimmed only if it exists; a null storage is skipped.
     */
    void trimStorages() {
        trimStorage(primaryStorage);
        trimStorage(secondaryStorage);
    }

    /**
     * This synchronizes on this instance first and then on useFlags. fetchStorage(true) always
     * fetches. The init flag is set only after the fetch returns, so a fetch that throws leaves
     * the flag unset and a later call tries again.
     */
    synchronized void initUse() {
        synchronized (useFlags) {
            if (useFlags.isInitCalled()) {
                // 防止外部多次调用，保证只会调用一次
                logMessage("initUse-----return by isCalledInitUse");
                return;
            }
            fetchStorage(true);
            // 标记init调用，允许后续execute操作
            useFlags.markInitCalled();
            logMessage("initUse-----finish");
        }
    }

    /**
     * This is true only between init plus start and the first stop. The order in which initUse and
     * startUse ran does not matter.
     */
    protected boolean isInUse() {
        return useFlags.isUsing();
    }


    /**
     * startUse only sets the start flag. It loads nothing, so the data becomes in use only when
     * initUse or clearAll has also set the init flag.
     */
    void startUse() {
        synchronized (useFlags) {
            if (useFlags.isStartCalled()) {
                // 防止外部多次调用，保证只会调用一次
                logMessage("startUse-----return by isCalledStartUse");
                return;
            }
            useFlags.markStartCalled();
            logMessage("startUse-----finish");
        }
    }

    /**
     * stopUse is permanent. No method in this class clears the stop flag, so isInUse stays false
     * afterwards.
     */
    void stopUse() {
        synchronized (useFlags) {
            if (useFlags.isStopCalled()) {
                // 防止外部多次调用，保证只会调用一次
                logMessage("stopUse-----return by isCalledStopUse");
                return;
            }
            useFlags.markStopCalled();
            logMessage("stopUse-----finish");
        }
    }

    /**
     * This method is not synchronized and reads straight from the ConcurrentHashMap. An invalid
     * key, or a type with no map, yields null.
     */
    @Nullable
    Data getMemoryData(@Nullable DataType dataType, @Nullable DataKey dataKey) {
        if (!isValidKey(dataKey)) {
            return null;
        }
        ConcurrentHashMap<DataKey, Data> memoryDataMap = getMemoryDataMap(dataType);
        if (memoryDataMap == null) {
            logMessage("getMemoryData-----memoryDataMap null");
            return null;
        }
        return memoryDataMap.get(dataKey);
    }

    /**
     * The entry is removed first, and the value that was removed is then passed to the
     * onMemoryDataRemoved hook.
     */
    protected synchronized void removeMemoryDataAndNotify(
            @Nullable DataType dataType,
            @Nullable DataKey dataKey
    ) {
        if (!isValidKey(dataKey)) {
            return;
        }
        Data memoryData = removeMemoryData(dataType, dataKey);
        onMemoryDataRemoved(memoryData);
    }


    /**
     * A null argument leaves the control info unchanged and saves nothing.
     */
    protected synchronized void applyControlInfo(@Nullable ControlInfo controlInfo) {
        if (controlInfo == null) {
            return;
        }
        updateControlInfo(controlInfo);
        // The held field this.controlInfo is what gets saved, not the argument.
        saveControlInfo(this.controlInfo);
    }

    private void trimStorage(@Nullable ITabStorage storage) {
        if (storage == null) {
            return;
        }
        storage.trim();
    }

    /**
     * The version is reset to 0 first, then the cached maps are rebuilt, and onReset runs last,
     * after both.
     */
    private void resetAll() {
        putMemoryDataVersion(0);
        // 移除所有缓存数据
        createDataTypeMap();
        onReset();
    }


    /**
     * Returns null when no storage factory was injected. Subclasses may override this method to
     * build storages differently.
     */
    @Nullable
    protected ITabStorage createStorageInstance(@NonNull String inputName) {
        if (storageFactory == null) {
            return null;
        }
        return storageFactory.create(inputName);
    }

    /**
     * EnumSet.allOf returns every constant of the enum. A new map is put for each constant,
     * replacing any map already there, which is how resetAll drops the cached data.
     */
    private void createDataTypeMap() {
        Set<DataType> dataTypes = EnumSet.allOf(dataTypeClass);
        if (dataTypes == null || dataTypes.isEmpty()) {
            logMessage("createDataTypeMap-----dataTypes empty");
            return;
        }
        for (DataType dataType : dataTypes) {
            if (dataType != null) {
                dataTypeMap.put(dataType, new ConcurrentHashMap<DataKey, Data>());
            } else {
                logMessage("createDataTypeMap-----dataType null");
            }
        }
    }


    /**
     * A null value or an invalid key is ignored, so removal must go through removeMemoryData.
     * After storing, the value is passed to the onMemoryDataPut hook.
     */
    protected synchronized void putMemoryData(
            @Nullable DataType dataType,
            @Nullable DataKey dataKey,
            @Nullable Data data
    ) {
        if (!isValidKey(dataKey)) {
            return;
        }
        if (data == null) {
            return;
        }
        storeMemoryData(dataType, dataKey, data);
        onMemoryDataPut(data);
    }

    /**
     * This stores the value the same way putMemoryData does but skips the onMemoryDataPut hook.
     */
    protected synchronized void storeMemoryData(
            @Nullable DataType dataType,
            @Nullable DataKey dataKey,
            @Nullable Data data
    ) {
        if (!isValidKey(dataKey)) {
            return;
        }
        if (data == null) {
            return;
        }
        ConcurrentHashMap<DataKey, Data> memoryDataMap = getMemoryDataMap(dataType);
        if (memoryDataMap == null) {
            logMessage("putMemoryData-----memoryDataMap null");
            return;
        }
        memoryDataMap.put(dataKey, data);
    }

    /**
     * Returns the value that was removed, or null when the key is invalid, the type has no map, or
     * nothing was stored under the key.
     */
    @Nullable
    protected synchronized Data removeMemoryData(
            @Nullable DataType dataType,
            @Nullable DataKey dataKey
    ) {
        if (!isValidKey(dataKey)) {
            return null;
        }
        ConcurrentHashMap<DataKey, Data> memoryDataMap = getMemoryDataMap(dataType);
        if (memoryDataMap == null) {
            logMessage("removeMemoryData-----memoryDataMap null");
            return null;
        }
        return memoryDataMap.remove(dataKey);
    }


    /**
     * Every change to memoryDataVersion goes through this method, which also logs it. Callers are
     * fetchStorageDataVersion, resetAll and updateDataVersion.
     */
    private synchronized void putMemoryDataVersion(long dataVersion) {
        memoryDataVersion = dataVersion;
        logMessage("putMemoryDataVersion-----dataVersion = " + dataVersion);
    }

    /**
     * Each message is prefixed through LogMessageFormatter.format with the setting's environment,
     * app key, app id and user id.
     */
    protected void logMessage(String message) {
        if (logger == null) {
            return;
        }
        logger.i(
                getLogTag(),
                LogMessageFormatter.format(
                        setting.getEnvironment(), setting.getAppKey(), setting.getAppId(), setting.getUserId(), message)
        );
    }


    /**
     * Returns null when the storage is null.
     */
    @SuppressWarnings("WeakerAccess")
    @Nullable
    protected String[] getAllKeys(@Nullable ITabStorage storage) {
        if (storage == null) {
            return null;
        }
        return storage.allKeys();
    }


    /**
     * A null storage or an empty key is ignored.
     */
    @SuppressWarnings("WeakerAccess")
    protected void removeStorageKey(@Nullable ITabStorage storage, @Nullable String key) {
        if (storage == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        storage.remove(key);
    }

    /**
     * The memory version is updated before notifyDataVersion runs, so the hook already sees the
     * new value through getMemoryDataVersion.
     */
    protected synchronized void updateDataVersion(long dataVersion) {
        putMemoryDataVersion(dataVersion);
        notifyDataVersion(dataVersion);
        // notify版本号
    }

    /**
     * defValue is returned both when there is no storage or key and when the storage has no value
     * for the key.
     */
    protected long getStorageLong(
            @Nullable ITabStorage storage,
            @Nullable String key,
            long defValue
    ) {
        if (storage == null) {
            return defValue;
        }
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        return storage.getLong(key, defValue);
    }

    protected void putStorageLong(
            @Nullable ITabStorage storage,
            @Nullable String key,
            long value
    ) {
        if (storage == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        storage.putLong(key, value);
    }

    /**
     * defBytes is returned only when the storage is null or the key is empty. Otherwise the
     * storage's own getByteArray result is returned and defBytes is not used.
     */
    @Nullable
    protected byte[] getStorageBytes(
            @Nullable ITabStorage storage,
            @Nullable String key,
            @Nullable byte[] defBytes
    ) {
        if (storage == null) {
            return defBytes;
        }
        if (TextUtils.isEmpty(key)) {
            return defBytes;
        }
        return storage.getByteArray(key);
    }

    /**
     * The bytes are passed to the storage unchanged, including null.
     */
    protected void putStorageBytes(
            @Nullable ITabStorage storage,
            @Nullable String key,
            @Nullable byte[] bytes
    ) {
        if (storage == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        storage.putByteArray(key, bytes);
    }

    private void lockStorage(@Nullable ITabStorage storage) {
        if (storage == null) {
            return;
        }
        storage.lock();
    }

    private void unlockStorage(@Nullable ITabStorage storage) {
        if (storage == null) {
            return;
        }
        storage.unlock();
    }

    /**
     * Only the primary storage is locked here; the secondary storage is not locked during a fetch
     * or clearAll.
     */
    private void beginFetchStorage() {
        lockStorage(primaryStorage);
        logMessage("fetchStorageStart");
    }

    private void endFetchStorage() {
        unlockStorage(primaryStorage);
        logMessage("fetchStorageEnd");
    }

    /**
     * The memory version is set before onStorageFetched and onStorageLoaded run, so both hooks
     * read the version that was just loaded.
     */
    private void fetchStorageDataVersion() {
        long storageDataVersion = getStorageDataVersion();
        logMessage("fetchStorageDataVersion-----storageDataVersion = " + storageDataVersion);
        putMemoryDataVersion(storageDataVersion);
    }

    /**
     * @param isFetchInit 是否初始化触发
     * @return 需要fetch则执行fetch操作并返回true，不需要则返回false
     */

    synchronized boolean fetchStorage(boolean isFetchInit) {
        // The lock is taken before the need check, and the finally block releases it on every
        // path: the early false return, the normal end and any exception.
        beginFetchStorage();
        try {
            // Example: with isFetchInit false, a memory version of 5 and a storage version of 7,
            // the check passes, the memory version becomes 7, and the method returns true. With a
            // storage version of 5 instead, it returns false and nothing is loaded.
            boolean needToFetchStorage = isNeedToFetchStorage(isFetchInit);
            if (!needToFetchStorage) {
                logMessage("fetchStorage-----return by is not need");
                return false;
            }
            logMessage("fetchStorage-----is need to fetch");
            fetchStorageDataVersion();
            onStorageFetched();
            // onStorageFetched always runs before onStorageLoaded, and both run while the primary
            // storage is still locked.
            onStorageLoaded();
        } finally {
            endFetchStorage();
        }
        return true;
    }

    /**
     * An init fetch always passes this check. Otherwise the data must be in use and the stored
     * version must be strictly newer than the memory version; an equal or older stored version is
     * ignored.
     */
    private boolean isNeedToFetchStorage(boolean isFetchInit) {
        if (isFetchInit) {
            logMessage("isNeedToFetchStorage-----return true by is init fetch");
            return true;
        }
        if (!isInUse()) {
            logMessage("isNeedToFetchStorage-----return false by is not using");
            return false;
        }
        long curMemoryDataVersion = getMemoryDataVersion();
        long storageDataVersion = getStorageDataVersion();
        if (curMemoryDataVersion >= storageDataVersion) {
            logMessage("isNeedToFetchStorage-----return false by storageDataVersion not upgrade"
                    + ", memoryDataVersion = " + curMemoryDataVersion
                    + ", storageDataVersion = " + storageDataVersion
            );
            return false;
        }
        logMessage("isNeedToFetchStorage-----return true by storageDataVersion had upgrade"
                + ", memoryDataVersion = " + curMemoryDataVersion
                + ", storageDataVersion = " + storageDataVersion
        );
        // storage有更新，需要更新内存
        return true;
    }

    /**
     * The init flag is set without fetching, so a later initUse call returns at once and never
     * loads storage. After clearAll, only startUse is still needed for isInUse to become true.
     */
    synchronized void clearAll() {
        synchronized (useFlags) {
            if (!useFlags.isInitCalled()) {
                useFlags.markInitCalled();
            }
        }
        // 至少调用一次初始化，保证正常使用
        beginFetchStorage();
        try {
            clearStorages();
            resetAll();
        } finally {
            endFetchStorage();
        }
    }

    /**
     * Clears both storages, skipping any storage that is null.
     */
    private void clearStorages() {
        if (primaryStorage != null) {
            primaryStorage.clear();
        }
        if (secondaryStorage != null) {
            secondaryStorage.clear();
        }
    }
}
