/*
 * Persists toggle entries in primary storage, each as encoded bytes under its own toggle key, and
 * keeps the data version and control info in secondary storage under "data_version" and
 * "control_data". Memory is brought in line in two ways: onStorageFetched reloads from persisted
 * storage and onDataFetched applies a parsed response, both by storing changed entries and, where
 * required, removing missing ones. The onMemoryDataPut and onMemoryDataRemoved hooks copy memory
 * changes back to primary storage and raise change events. Entries or control data that fail to
 * decode are deleted from storage when they are found.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ToggleDataStorage extends AbstractDataStorage<TabDataConfig, TabDependInjector, TabToggleComponentContext, TabToggleEventType, ToggleEventManager, TabToggleDataType, String, TabToggleInfo, TabToggleControlInfo> {
    /**
     * Fallback passed to getStorageBytes for toggle entries; callers treat a null result as
     * nothing stored and skip the key.
     */
    private static final byte[] DEFAULT_DATA_BYTES = null;

    private static final byte[] DEFAULT_CONTROL_BYTES = null;

    @Override
    protected long getStorageDataVersion() {
        // The default 0 matches DataManager's default version, so a store with no saved version
        // reads as unversioned.
        return getStorageLong(this.secondaryStorage, "data_version", 0L);
    }

    @Override
    protected void onStorageFetched() {
        ConcurrentHashMap<String, TabToggleInfo> newDataMap = loadStorageData();
        if (newDataMap == null) {
            logMessage("fetchStorageData-----newDataMap null");
            return;
        }
        logMessage("fetchStorageData-----newDataMap Size = " + newDataMap.size());
        ConcurrentHashMap<String, TabToggleInfo> oldDataMap = getMemoryDataMap(TabToggleDataType.ToggleKey);
        if (oldDataMap == null) {
            logMessage("fetchStorageData-----oldDataMap null");
            return;
        }
        logMessage("fetchStorageData-----oldDataMap Size = " + oldDataMap.size());
        // On reload, stored entries replace differing memory entries and memory keys absent from
        // storage are dropped, each with a direct change notification; for memory {a, b} and
        // storage {a changed, c}, a is updated, c is added and b is removed.
        updateChangedData(false, oldDataMap, newDataMap);
        removeMissingData(false, oldDataMap, newDataMap);
    }

    @Override
    protected void onMemoryDataPut(TabToggleInfo toggleInfo) {
        if (toggleInfo == null) {
            return;
        }
        String key = toggleInfo.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // An encoding failure leaves storage and listeners untouched; otherwise storage is written
        // before the event is raised.
        byte[] toggleInfoBytes = TabToggleConverter.encodeToggleInfo(toggleInfo);
        if (toggleInfoBytes == null) {
            return;
        }
        putStorageBytes(this.primaryStorage, key, toggleInfoBytes);
        notifyToggleChanged(key);
    }

    @Override
    protected void saveControlInfo(TabToggleControlInfo controlInfo) {
        byte[] controlInfoBytes = TabToggleConverter.encodeControlInfo(controlInfo);
        if (controlInfoBytes == null) {
            return;
        }
        putStorageBytes(this.secondaryStorage, "control_data", controlInfoBytes);
    }

    @Override
    protected void onReset() {
        this.controlInfo.reset();
    }

    @Override
    protected TabToggleControlInfo loadControlInfo() {
        // Returns a fresh default object without reading storage; the stored control data is read
        // by onStorageLoaded.
        return new TabToggleControlInfo();
    }

    @Override
    protected Class<TabToggleDataType> getDataTypeClass() {
        return TabToggleDataType.class;
    }

    private ConcurrentHashMap<String, TabToggleInfo> loadStorageData() {
        ConcurrentHashMap<String, TabToggleInfo> newDataMap = new ConcurrentHashMap<>();
        // Entries are keyed by the key inside the decoded toggle, not by the storage key, and the
        // method returns an empty map rather than null when storage has no keys.
        String[] allKeys = getAllKeys(this.primaryStorage);
        if (allKeys != null && allKeys.length > 0) {
            logMessage("loadStorageData-----storageAllKeys length = " + allKeys.length);
            for (String dataKey : allKeys) {
                if (!TextUtils.isEmpty(dataKey)) {
                    byte[] storageBytes = getStorageBytes(this.primaryStorage, dataKey, DEFAULT_DATA_BYTES);
                    // Missing bytes are skipped, while bytes that fail to decode or decode to an
                    // empty key are deleted from storage, so later loads do not meet them again.
                    if (storageBytes != null) {
                        TabToggleInfo toggleInfo = TabToggleConverter.parseToggleInfo(storageBytes);
                        if (toggleInfo == null) {
                            removeStorageKey(this.primaryStorage, dataKey);
                            logMessage("loadStorageData-----decodeToggleInfo null, dataKey = " + dataKey);
                        } else {
                            String key = toggleInfo.getKey();
                            if (TextUtils.isEmpty(key)) {
                                removeStorageKey(this.primaryStorage, dataKey);
                                logMessage("loadStorageData-----toggleInfoKey empty, dataKey = " + dataKey);
                            } else {
                                newDataMap.put(key, toggleInfo);
                            }
                        }
                    }
                }
            }
            return newDataMap;
        }
        logMessage("loadStorageData-----return by storageAllKeys empty");
        return newDataMap;
    }

    @Override
    protected void updateControlInfoIfChanged(TabToggleControlInfo controlInfo) {
        if (controlInfo == null) {
            return;
        }
        // An equal control info causes no write; only a change goes on to applyControlInfo.
        if (this.controlInfo.equals(controlInfo)) {
            return;
        }
        applyControlInfo(controlInfo);
    }

    @Override
    protected String getLogTag() {
        return "TabToggleDataStorage";
    }

    @Override
    protected String getDataStorageName() {
        return "tab_sdk_core_toggle_data_info";
    }

    @Override
    protected String getControlStorageName() {
        return "tab_sdk_core_toggle_control_info";
    }

    ToggleDataStorage(TabDataConfig tabDataConfig, TabDependInjector tabDependInjector, TabToggleComponentContext tabComponentContext) {
        super(tabDataConfig, tabDependInjector, tabComponentContext);
    }

    @Override
    protected TabToggleInfo loadData(TabToggleDataType dataType, String dataKey) {
        if (!isValidKey(dataKey)) {
            return null;
        }
        // Reads the persisted bytes directly and bypasses memory; DataManager uses this path while
        // it is not initialized.
        byte[] storageBytes = getStorageBytes(this.primaryStorage, dataKey, DEFAULT_DATA_BYTES);
        if (storageBytes == null) {
            return null;
        }
        return TabToggleConverter.parseToggleInfo(storageBytes);
    }

    @Override
    protected void notifyDataVersion(long dataVersion) {
        putStorageLong(this.secondaryStorage, "data_version", dataVersion);
    }

    @Override
    protected void onStorageLoaded() {
        byte[] storageBytes = getStorageBytes(this.secondaryStorage, "control_data", DEFAULT_CONTROL_BYTES);
        // Missing control data resets to defaults; undecodable data also resets to defaults and
        // deletes the stored key.
        if (storageBytes == null) {
            this.controlInfo.resetDefaults();
            logMessage("fetchStorageControlInfo-----return by controlInfoBytes null");
            return;
        }
        TabToggleControlInfo storedControlInfo = TabToggleConverter.parseControlData(storageBytes);
        if (storedControlInfo == null) {
            this.controlInfo.resetDefaults();
            removeStorageKey(this.secondaryStorage, "control_data");
            logMessage("fetchStorageControlInfo-----return by decodeTabToggleControlInfo null");
            return;
        }
        updateControlInfo(storedControlInfo);
    }

    @Override
    protected void saveDataVersion(long dataVersion) {
        updateDataVersion(dataVersion);
    }

    @Override
    protected void updateControlInfo(TabToggleControlInfo controlInfo) {
        if (controlInfo == null) {
            return;
        }
        logMessage("updateControlInfo = " + controlInfo.toString());
        // Copies the fields into the existing controlInfo object instead of replacing it, so
        // getRollInterval and the other getters read the new values.
        this.controlInfo.set(controlInfo.getData(), controlInfo.isEnableReport(), controlInfo.getRollInterval(), controlInfo.getReportInterval());
    }

    /**
     * isDefaultRequestDataVersion marks a full response, and only then are keys missing from it
     * removed from memory. Otherwise the response only adds or changes entries.
     */
    @Override
    protected void onDataFetched(boolean isDefaultRequestDataVersion, ConcurrentHashMap<String, TabToggleInfo> dataMap) {
        // For memory {a, b} and a response {a changed}, both kinds of response update a, and only
        // a default-version response also removes b.
        if (dataMap == null) {
            logMessage("handleResponseData-----responseData null");
            return;
        }
        ConcurrentHashMap<String, TabToggleInfo> memoryDataMap = getMemoryDataMap(TabToggleDataType.ToggleKey);
        if (memoryDataMap == null) {
            logMessage("handleResponseData-----oldDataMap null");
            return;
        }
        updateChangedData(true, memoryDataMap, dataMap);
        if (isDefaultRequestDataVersion) {
            removeMissingData(true, memoryDataMap, dataMap);
        }
    }

    void notifyToggleChanged(String toggleKey) {
        ToggleEventManager eventManager;
        // No event is raised for an empty key, for a key the component context already holds, or
        // when getEventManager returns null.
        if (TextUtils.isEmpty(toggleKey) || this.componentContext.containsData(TabToggleDataType.ToggleKey, toggleKey) || (eventManager = getEventManager()) == null) {
            return;
        }
        eventManager.notifyToggleInfoChanged(toggleKey);
    }

    protected int getReportInterval() {
        return this.controlInfo.getReportInterval();
    }

    protected int getRollInterval() {
        return this.controlInfo.getRollInterval();
    }

    protected boolean isEnableReport() {
        return this.controlInfo.isEnableReport();
    }

    @Override
    protected boolean isValidKey(String toggleKey) {
        return !TextUtils.isEmpty(toggleKey);
    }

    @Override
    protected void onMemoryDataRemoved(TabToggleInfo toggleInfo) {
        if (toggleInfo == null) {
            return;
        }
        String key = toggleInfo.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Deletes the persisted bytes under the toggle's own key, then raises the change event.
        removeStorageKey(this.primaryStorage, key);
        notifyToggleChanged(key);
    }

    // Stores entries of the new map that are absent from or differ in the old map
    private void updateChangedData(boolean fromResponse, ConcurrentHashMap<String, TabToggleInfo> oldDataMap, ConcurrentHashMap<String, TabToggleInfo> newDataMap) {
        Set<String> keySet;
        TabToggleInfo toggleInfo;
        if (oldDataMap == null || newDataMap == null || (keySet = newDataMap.keySet()) == null || keySet.isEmpty()) {
            return;
        }
        // Iterates over a copy of the keys, so the maps may change during the loop. Entries equal
        // to the old value are skipped, so an unchanged toggle causes no write and no event.
        // fromResponse selects the response path (putMemoryData); otherwise the storage reload
        // path stores the entry and notifies directly.
        for (String key : new HashSet<>(keySet)) {
            if (!TextUtils.isEmpty(key) && (toggleInfo = newDataMap.get(key)) != null && !toggleInfo.equals(oldDataMap.get(key))) {
                if (fromResponse) {
                    putMemoryData(TabToggleDataType.ToggleKey, key, toggleInfo);
                } else {
                    storeMemoryData(TabToggleDataType.ToggleKey, key, toggleInfo);
                    notifyToggleChanged(key);
                }
            }
        }
    }

    // Removes entries of the old map that the new map no longer contains
    private void removeMissingData(boolean fromResponse, ConcurrentHashMap<String, TabToggleInfo> oldDataMap, ConcurrentHashMap<String, TabToggleInfo> newDataMap) {
        Set<String> keySet;
        if (oldDataMap == null || newDataMap == null || (keySet = oldDataMap.keySet()) == null || keySet.isEmpty()) {
            return;
        }
        // Iterates a copy of the old keys because removals can change that map during the loop;
        // the response path removes through removeMemoryDataAndNotify, while the reload path
        // removes and notifies directly.
        for (String key : new HashSet<>(keySet)) {
            if (!TextUtils.isEmpty(key) && !newDataMap.containsKey(key)) {
                if (fromResponse) {
                    removeMemoryDataAndNotify(TabToggleDataType.ToggleKey, key);
                } else {
                    removeMemoryData(TabToggleDataType.ToggleKey, key);
                    notifyToggleChanged(key);
                }
            }
        }
    }
}
