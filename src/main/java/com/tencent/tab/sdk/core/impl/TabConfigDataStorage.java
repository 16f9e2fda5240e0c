/*
 * Keeps config entries in two key-value storages: primaryStorage holds one encoded TabConfigInfo
 * per config key, and secondaryStorage holds the data version and the encoded control info. A
 * storage fetch decodes every stored entry, diffs it against the in-memory map and notifies the
 * event manager for keys that changed or disappeared. A server response is diffed the same way but
 * goes through putMemoryData and removeMemoryDataAndNotify. Memory puts and removals are written
 * back to primaryStorage. Each decode also gets an extra value looked up by storage key in the
 * setting's custom params, and entries that fail to decode are deleted.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds the config types to AbstractDataStorage; primaryStorage, secondaryStorage, controlInfo,
 * componentContext and the memory map helpers used below are inherited.
 */
final class TabConfigDataStorage extends
        AbstractDataStorage<ConfigParams, TabDependInjector, ConfigComponentContext, TabConfigEventType, TabConfigEventManager, TabConfigDataType, String, TabConfigInfo, ControlInfo> {

    // Default values returned when a storage key holds no bytes
    private static final byte[] dataDefault = null;
    private static final byte[] controlDefault = null;

    /**
     * Custom params from the setting, read once at construction; when null, getStoredValue yields
     * null for every key.
     */
    private final Map<String, Object> extras;

    TabConfigDataStorage(ConfigParams setting, TabDependInjector dependInjector,
                         ConfigComponentContext componentCtx) {
        super(setting, dependInjector, componentCtx);
        this.extras = setting.getCustomParams();
    }

    /**
     * Builds a fresh map keyed by the key inside each decoded TabConfigInfo, not by the storage
     * key, and returns an empty map rather than null when storage has no keys. Example: storage
     * keys a and b whose bytes both decode to infos keyed x leave one entry x, holding whichever
     * was decoded later.
     */
    private ConcurrentHashMap<String, TabConfigInfo> loadAllStorageData() {
        ConcurrentHashMap<String, TabConfigInfo> newDataMap = new ConcurrentHashMap<>();
        String[] storageAllKeys = getAllKeys(primaryStorage);
        if (storageAllKeys == null || storageAllKeys.length <= 0) {
            logMessage("loadStorageData-----return by storageAllKeys empty");
            return newDataMap;
        }
        logMessage("loadStorageData-----storageAllKeys length = " + storageAllKeys.length);
        for (String dataKey : storageAllKeys) {
            if (TextUtils.isEmpty(dataKey)) continue;
            // Missing bytes only skip the key; bytes that fail to decode or decode without a key
            // are removed below, so a bad entry is not decoded again on the next load.
            byte[] configInfoBytes = getStorageBytes(primaryStorage, dataKey, dataDefault);
            if (configInfoBytes == null) continue;
            Object storedValue = getStoredValue(dataKey);
            TabConfigInfo configInfo = TabConfigResponseParser.decodeConfigInfo(configInfoBytes, storedValue);
            if (configInfo == null) {
                removeStorageKey(primaryStorage, dataKey);
                logMessage("loadStorageData-----decodeConfigInfo null, dataKey = " + dataKey);
                continue;
            }
            String configInfoKey = configInfo.getKey();
            if (TextUtils.isEmpty(configInfoKey)) {
                removeStorageKey(primaryStorage, dataKey);
                logMessage("loadStorageData-----configInfoKey empty, dataKey = " + dataKey);
                continue;
            }
            newDataMap.put(configInfoKey, configInfo);
        }
        return newDataMap;
    }

    @Override
    protected Class<TabConfigDataType> getDataTypeClass() {
        return TabConfigDataType.class;
    }

    @Override
    protected ControlInfo loadControlInfo() {
        return new ControlInfo();
    }

    @Override
    protected void onReset() {
        controlInfo.reset();
    }

    @Override
    protected String getDataStorageName() {
        return "tab_sdk_core_config_data_info";
    }

    @Override
    protected String getControlStorageName() {
        return "tab_sdk_core_config_control_info";
    }

    @Override
    protected long getStorageDataVersion() {
        // Yields 0 when no version has ever been written.
        return getStorageLong(secondaryStorage, "data_version", 0L);
    }

    @Override
    protected void notifyDataVersion(long dataVersion) {
        putStorageLong(secondaryStorage, "data_version", dataVersion);
    }

    @Override
    protected void updateControlInfo(ControlInfo info) {
        // Copies the fields into the existing controlInfo object instead of replacing it, so every
        // holder of that reference sees the new values.
        if (info == null) return;
        logMessage("updateControlInfo = " + info.toString());
        controlInfo.set(info.getData(),
                info.isEnableReport(),
                info.getRollInterval(),
                info.getReportInterval());
    }

    @Override
    protected void onMemoryDataRemoved(TabConfigInfo info) {
        if (info == null) {
            return;
        }
        String key = info.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Deletes under the info's own key, the same key onMemoryDataPut writes with.
        removeStorageKey(primaryStorage, key);
        notifyConfigInfoChanged(key);
    }

    @Override
    protected boolean isValidKey(String key) {
        return !TextUtils.isEmpty(key);
    }

    void notifyConfigInfoChanged(String key) {
        if (TextUtils.isEmpty(key))
            return;
        // No event is posted when componentContext holds data for this key under ConfigKey, or
        // when there is no event manager.
        if (componentContext.containsData(TabConfigDataType.ConfigKey, key)) return;
        TabConfigEventManager eventManager = getEventManager();
        if (eventManager == null) return;
        eventManager.notifyConfigInfoChanged(key);
    }

    /**
     * Looks up the custom param for a storage key; an empty key or a null extras map gives null,
     * which is passed to the decoder unchanged.
     */
    private Object getStoredValue(String dataKey) {
        Object storedValue = null;
        if (!isValidKey(dataKey))
            return null;
        if (extras != null) {
            storedValue = extras.get(dataKey);
        }
        return storedValue;
    }

    @Override
    protected TabConfigInfo loadData(TabConfigDataType dataType, String key) {
        if (!isValidKey(key)) return null;
        // Reads one entry straight from primaryStorage and returns null for an empty key, missing
        // bytes or an undecodable entry, without deleting anything, unlike loadAllStorageData.
        byte[] infoBytes = getStorageBytes(primaryStorage, key, dataDefault);
        if (infoBytes == null) return null;
        Object storedValue = getStoredValue(key);
        return TabConfigResponseParser.decodeConfigInfo(infoBytes, storedValue);
    }

    @Override
    protected void onMemoryDataPut(TabConfigInfo info) {
        if (info == null) {
            return;
        }
        String key = info.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // An info that fails to encode is dropped: nothing is written and no change is notified.
        byte[] paramBytes = TabConfigResponseParser.encodeConfigInfo(info);
        if (paramBytes == null) return;
        putStorageBytes(primaryStorage, key, paramBytes);
        notifyConfigInfoChanged(key);
    }

    @Override
    protected void saveControlInfo(ControlInfo info) {
        // Stored under control_data in secondaryStorage, the key onStorageLoaded reads back.
        byte[] controlInfoBytes = TabConfigResponseParser.encodeControlConfig(info);
        if (controlInfoBytes == null) return;
        putStorageBytes(secondaryStorage, "control_data", controlInfoBytes);
    }

    @Override
    protected void onStorageLoaded() {
        // No stored bytes resets controlInfo to defaults; undecodable bytes also delete the key so
        // the next load starts from defaults.
        byte[] controlInfoBytes = getStorageBytes(secondaryStorage, "control_data", controlDefault);
        if (controlInfoBytes == null) {
            controlInfo.resetToDefaults();
            logMessage("fetchStorageControlInfo-----return by controlInfoBytes null");
            return;
        }
        // This local shadows the field, hence this.controlInfo below; a decoded value is copied
        // field by field through updateControlInfo.
        ControlInfo controlInfo = TabConfigResponseParser.decodeControlConfig(controlInfoBytes);
        if (controlInfo == null) {
            this.controlInfo.resetToDefaults();
            removeStorageKey(secondaryStorage, "control_data");
            logMessage("fetchStorageControlInfo-----return by decodeTabConfigControlInfo null");
            return;
        }
        updateControlInfo(controlInfo);
    }

    @Override
    protected void onStorageFetched() {
        //加载存储的所有数据
        ConcurrentHashMap<String, TabConfigInfo> newDataMap = loadAllStorageData();
        if (newDataMap == null) {
            logMessage("fetchStorageData-----newDataMap null");
            return;
        }
        logMessage("fetchStorageData-----newDataMap Size = " + newDataMap.size());
        ConcurrentHashMap<String, TabConfigInfo> oldDataMap = getMemoryDataMap(TabConfigDataType.ConfigKey);
        if (oldDataMap == null) {
            logMessage("fetchStorageData-----oldDataMap null");
            return;
        }
        logMessage("fetchStorageData-----oldDataMap Size = " + oldDataMap.size());
        // Changes are applied before removals, and with isStore false both steps write memory
        // through storeMemoryData or removeMemoryData and then call notifyConfigInfoChanged
        // directly.
        dispatchChanged(false, oldDataMap, newDataMap);
        dispatchRemoved(false, oldDataMap, newDataMap);
    }

    /**
     * Applies each entry of newDataMap whose info differs from the one in oldDataMap; a key absent
     * from oldDataMap compares against null and so counts as changed under the equals contract.
     * The loop walks a copy of the key set, so writes made during it do not change which keys are
     * visited.
     */
    private void dispatchChanged(boolean isStore, ConcurrentHashMap<String, TabConfigInfo> oldDataMap,
                                 ConcurrentHashMap<String, TabConfigInfo> newDataMap) {
        if (oldDataMap == null || newDataMap == null)
            return;
        Set<String> newDataKeys = ((AbstractMap<String, TabConfigInfo>) newDataMap).keySet();
        if (newDataKeys == null || newDataKeys.isEmpty())
            return;
        Set<String> newDataKeysCopy = new HashSet<>(newDataKeys);
        for (String key : newDataKeysCopy) {
            if (TextUtils.isEmpty(key)) continue;
            TabConfigInfo newConfigInfo = newDataMap.get(key);
            if (newConfigInfo == null)
                continue;
            TabConfigInfo oldConfigInfo = oldDataMap.get(key);
            boolean needStore = false;
            if (!newConfigInfo.equals(oldConfigInfo)) {
                needStore = true;
            }
            // With isStore true the entry goes to putMemoryData; otherwise it is stored with
            // storeMemoryData and notified here.
            if (needStore) {
                if (isStore)
                    putMemoryData(TabConfigDataType.ConfigKey, key, newConfigInfo);
                else {
                    storeMemoryData(TabConfigDataType.ConfigKey, key, newConfigInfo);
                    notifyConfigInfoChanged(key);
                }
            }
        }
    }

    /**
     * Removes each key of oldDataMap that newDataMap lacks, walking a snapshot of the keys; only
     * presence matters here, not whether the values are equal.
     */
    private void dispatchRemoved(boolean isStore, ConcurrentHashMap<String, TabConfigInfo> oldDataMap,
                                 ConcurrentHashMap<String, TabConfigInfo> newDataMap) {
        if (oldDataMap == null || newDataMap == null)
            return;
        Set<String> oldDataKeys = ((AbstractMap<String, TabConfigInfo>) oldDataMap).keySet();
        if (oldDataKeys == null || oldDataKeys.isEmpty())
            return;
        Set<String> oldDataKeysCopy = new HashSet<>(oldDataKeys);
        for (String key : oldDataKeysCopy) {
            if (TextUtils.isEmpty(key)) continue;
            boolean needRemoved = false;
            if (!newDataMap.containsKey(key)) {
                needRemoved = true;
            }
            if (needRemoved) {
                if (isStore)
                    removeMemoryDataAndNotify(TabConfigDataType.ConfigKey, key);
                else {
                    removeMemoryData(TabConfigDataType.ConfigKey, key);
                    notifyConfigInfoChanged(key);
                }
            }
        }
    }

    @Override
    protected void updateControlInfoIfChanged(ControlInfo controlInfo) {
        if (controlInfo == null) return;
        ControlInfo oldInfo = this.controlInfo;
        // Compared with ControlInfo.equals against the current object, so a response with
        // identical control info never reaches applyControlInfo.
        if (oldInfo.equals(controlInfo)) return;
        applyControlInfo(controlInfo);
    }

    @Override
    protected void onDataFetched(boolean isDefaultRequestDataVersion, ConcurrentHashMap<String, TabConfigInfo> newDataMap) {
        if (newDataMap == null) {
            logMessage("handleResponseData-----responseData null");
            return;
        }
        // Server data is compared with the current memory map; changed entries go through
        // putMemoryData.
        ConcurrentHashMap<String, TabConfigInfo> oldDataMap = getMemoryDataMap(TabConfigDataType.ConfigKey);
        if (oldDataMap == null) {
            logMessage("handleResponseData-----oldDataMap null");
            return;
        }
        dispatchChanged(true, oldDataMap, newDataMap);
        // Removals run only when isDefaultRequestDataVersion is true. Otherwise keys missing from
        // newDataMap stay in memory.
        if (isDefaultRequestDataVersion)
            dispatchRemoved(true, oldDataMap, newDataMap);
    }

    @Override
    protected void saveDataVersion(long dataVersion) {
        updateDataVersion(dataVersion);
    }

    /**
     * These getters read controlInfo as last set, reset or updated by the methods above.
     */
    protected int getReportInterval() {
        return controlInfo.getReportInterval();
    }

    protected int getRollInterval() {
        return controlInfo.getRollInterval();
    }

    protected boolean isEnableReport() {
        return controlInfo.isEnableReport();
    }

    @Override
    protected String getLogTag() {
        return "TabConfigDataStorage";
    }
}
