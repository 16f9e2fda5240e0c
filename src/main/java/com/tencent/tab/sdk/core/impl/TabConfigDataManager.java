/*
 * Serves remote configuration values by key and falls back to the custom parameters from the
 * settings when no remote entry exists. Every typed getter goes through getConfigInfoByKey.
 * Lookups made before the manager is in use are parked in infoCache, and onStartUse later replays
 * the get-invoked callbacks and automatic reports that were held back. A refresh runs on the work
 * thread, either as a network fetch or as a check of stored data. Both refresh paths notify the
 * caller's listener and then the event manager with the same TabNetworkError, and reports go
 * through TabReportHelper behind the storage's report switch.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.api.ITabConfigData;
import com.tencent.tab.sdk.core.export.api.ITabConfigRefresh;
import com.tencent.tab.sdk.core.export.api.ITabConfigReport;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBytesListener;
import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBytesResponse;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置数据管理器
 */
final class TabConfigDataManager
        extends DataManager<ConfigParams, TabDependInjector, ConfigComponentContext, TabConfigEventType,
        TabConfigEventManager, TabConfigDataType, String, TabConfigInfo, ControlInfo, TabConfigDataStorage,
        RemoteConfigFetcher, TabConfigDataRoller> implements ITabConfigData, ITabConfigReport, ITabConfigRefresh {

    /**
     * Holds lookups made while isUsing() is false, keyed by config key. A second lookup of the
     * same key before start replaces the first, so only the latest info and its auto-report flag
     * survive until onStartUse drains the map.
     */
    private final ConcurrentHashMap<String, TabConfigInfo> infoCache = new ConcurrentHashMap<>();

    /**
     * Custom parameters taken from the settings at construction and used as fallback values by the
     * read* helpers. Each helper returns its type's default when this map is null.
     */
    private final Map<String, Object> dataMap;

    TabConfigDataManager(ConfigParams setting, TabDependInjector injector, ConfigComponentContext context) {
        super(setting, injector, context);
        this.dataMap = setting.getCustomParams();
    }

    /**
     * Returns the custom value only when it is boxed as exactly Float. A key stored as Integer 3
     * or Double 3.0 yields 0 here, and readDouble and readInt apply the same exact-type rule.
     */
    private float readFloat(String key) {
        if (dataMap == null) {
            return 0;
        }
        Object o = dataMap.get(key);
        if (!(o instanceof Float)) {
            return 0;
        }
        return (float) o;
    }

    /**
     * On a null map, a missing key or a value that is not a JSONArray, this returns
     * DEFAULT_VALUE_JSON_ARRAY rather than null.
     */
    private JSONArray readJsonArray(String key) {
        if (dataMap == null) {
            return DEFAULT_VALUE_JSON_ARRAY;
        }
        Object o = dataMap.get(key);
        if (!(o instanceof JSONArray)) {
            return DEFAULT_VALUE_JSON_ARRAY;
        }
        return (JSONArray) o;
    }

    private JSONObject readJsonObject(String key) {
        if (dataMap == null) {
            return DEFAULT_VALUE_JSON_OBJECT;
        }
        Object o = dataMap.get(key);
        if (!(o instanceof JSONObject)) {
            return DEFAULT_VALUE_JSON_OBJECT;
        }
        return (JSONObject) o;
    }

    /**
     * Only a value boxed as Long is read, so an Integer stored under the key returns 0 rather than
     * being widened.
     */
    private long readLong(String key) {
        if (dataMap == null) {
            return 0;
        }
        Object o = dataMap.get(key);
        if (!(o instanceof Long)) {
            return 0;
        }
        return (long) o;
    }

    private String readString(String key) {
        if (dataMap == null) {
            return DEFAULT_VALUE_STRING;
        }
        Object o = dataMap.get(key);
        if (!(o instanceof String)) {
            return DEFAULT_VALUE_STRING;
        }
        return (String) o;
    }

    /**
     * For example, a stored interval of 300 gives 600, while 1800 is kept as is.
     */
    @Override
    protected int getRollIntervalSeconds() {
        // 存储的轮询周期
        int interval = storage.getRollInterval();
        // 取存储值和10分钟最短轮询周期的最大值
        return Math.max(interval, 600);
    }

    /**
     * Remote info wins over the custom parameters; the custom map is read only when
     * getConfigInfoByKey returns null. Because the lookup goes through getConfigInfoByKey, each
     * typed getter also dispatches the get-invoked event and may auto-report, or parks the info
     * before start.
     */
    @Override
    public boolean getBoolByKey(String key) {
        TabConfigInfo info = getConfigInfoByKey(key);
        if (info == null) {
            return readBoolean(key);
        }
        return info.getBooleanValue();
    }

    @Override
    public byte[] getBytesByKey(String key) {
        TabConfigInfo info = getConfigInfoByKey(key);
        if (info == null) {
            return readBytes(key);
        }
        return info.getBytesValue();
    }

    /**
     * The settings' debug flag is passed as the isAutoReport argument of the two-argument
     * overload.
     */
    @Override
    public TabConfigInfo getConfigInfoByKey(String key) {
        return getConfigInfoByKey(key, setting.isDebugEnabled());
    }

    @Override
    public double getDoubleByKey(String key) {
        TabConfigInfo info = getConfigInfoByKey(key);
        if (info == null) {
            return readDouble(key);
        }
        return info.getDoubleValue();
    }

    @Override
    public float getFloatByKey(String key) {
        TabConfigInfo info = getConfigInfoByKey(key);
        if (info == null) {
            return readFloat(key);
        }
        return info.getFloatValue();
    }

    @Override
    public int getIntByKey(String key) {
        TabConfigInfo info = getConfigInfoByKey(key);
        if (info == null) {
            return readInt(key);
        }
        return info.getIntValue();
    }

    @Override
    public JSONArray getJSONArrayByKey(String key) {
        TabConfigInfo info = getConfigInfoByKey(key);
        if (info == null) {
            return readJsonArray(key);
        }
        return info.getJSONArrayValue();
    }

    @Override
    public JSONObject getJSONObjectByKey(String key) {
        TabConfigInfo info = getConfigInfoByKey(key);
        if (info == null) {
            return readJsonObject(key);
        }
        return info.getJSONObjectValue();
    }

    @Override
    public long getLongByKey(String key) {
        TabConfigInfo info = getConfigInfoByKey(key);
        if (info == null) {
            return readLong(key);
        }
        return info.getLongValue();
    }

    @Override
    public String getStringByKey(String key) {
        TabConfigInfo info = getConfigInfoByKey(key);
        if (info == null) {
            return readString(key);
        }
        return info.getStringValue();
    }

    /**
     * Null or empty keys are rejected, and any non-empty key passes.
     */
    @Override
    protected boolean isKeyValid(String key) {
        return !TextUtils.isEmpty(key);
    }

    /**
     * Whether a key may be cached is decided only by the settings' white list.
     */
    @Override
    protected boolean isKeyCacheable(String key) {
        return setting.isWhiteListed(key);
    }

    /**
     * Reads the storage's report interval and clamps negative values to 0, so a stored -1 becomes
     * 0. The result is passed to TabReportHelper as the interval argument of its report checks.
     */
    protected int getRetryCount() {
        int retryInterval = storage.getReportInterval();      //数据曝光上报轮询周期
        return Math.max(retryInterval, 0);
    }

    /**
     * Passes 0 as the requested data version, which refreshData then classifies with
     * isDefaultVersion.
     */
    @Override
    public void refresh(ITabRefreshListener listener) {
        refreshData(listener, 0);
    }

    @Override
    public boolean reportExpose(TabConfigInfo info) {
        return reportExposeInfo(info);
    }

    /**
     * Both report paths check this switch first, so nothing is reported while the stored control
     * data has reporting disabled.
     */
    protected boolean isReportEnabled() {
        return this.storage.isEnableReport();
    }

    private double readDouble(String key) {
        if (dataMap == null) {
            return 0;
        }
        Object o = dataMap.get(key);
        if (!(o instanceof Double)) {
            return 0;
        }
        return (double) o;
    }

    @Override
    protected RemoteConfigFetcher createFetcher(ConfigComponentContext context) {
        return new RemoteConfigFetcher(setting, injector, context);
    }

    @Override
    protected TabConfigDataRoller createRoller(ConfigComponentContext context) {
        return new TabConfigDataRoller(setting, injector, context, rollCallback);
    }

    /**
     * While in use, listeners are notified and an automatic report may be sent. Before that, a
     * non-null info with a non-empty key gets the auto-report flag stored on it and is placed in
     * infoCache for onStartUse. A null info before start is returned without being parked, so no
     * get-invoked event is replayed for it.
     */
    @Override
    public TabConfigInfo getConfigInfoByKey(String key, boolean isAutoReport) {
        TabConfigInfo info = getData(TabConfigDataType.ConfigKey, key);
        if (isUsing()) {
            dispatchInfo(key, info);
            reportAutoInfo(isAutoReport, info);
        } else {
            if (info != null && !TextUtils.isEmpty(key)) {
                // The flag is written onto the returned info object itself, so onStartUse can read
                // it back with isAutoReport.
                info.setAutoReport(isAutoReport);
                infoCache.put(key, info);
            }
        }
        return info;
    }

    /**
     * Initialisation is handed to the work thread through InitTask, which takes its run logic from
     * InitUseTask.
     */
    @Override
    protected void onInit() {
        runOnWorkThread(new InitTask(this));
    }

    private boolean readBoolean(String key) {
        if (dataMap == null) {
            return false;
        }
        Object o = dataMap.get(key);
        if (!(o instanceof Boolean)) {
            return false;
        }
        return (boolean) o;
    }

    private int readInt(String key) {
        if (dataMap == null) {
            return 0;
        }
        Object o = dataMap.get(key);
        if (!(o instanceof Integer)) {
            return 0;
        }
        return (int) o;
    }

    /**
     * The listener is wrapped in a WeakReference so a pending task does not keep it reachable. If
     * the listener has been collected by the time the task finishes, only the event manager is
     * notified. The version check is done here, before the task is posted.
     */
    @Override
    protected void refreshData(ITabRefreshListener listener, long requestDataVersion) {
        boolean isDefaultRequestDataVersion = isDefaultVersion(requestDataVersion);
        WeakReference<ITabRefreshListener> listenerRef = new WeakReference<>(listener);
        // When retry is enabled the task fetches from the network; otherwise it only checks the
        // data already held.
        if (setting.isRetryEnabled()) {
            runOnWorkThread(new RefreshNetworkTask(this, requestDataVersion, isDefaultRequestDataVersion, listenerRef));
        } else {
            runOnWorkThread(new RefreshStorageTask(this, listenerRef));
        }
    }

    @Override
    protected TabConfigDataStorage createStorage(ConfigComponentContext context) {
        return new TabConfigDataStorage(setting, injector, context);
    }

    private byte[] readBytes(String key) {
        if (dataMap == null) {
            return DEFAULT_VALUE_BYTES;
        }
        Object o = dataMap.get(key);
        if (!(o instanceof byte[])) {
            return DEFAULT_VALUE_BYTES;
        }
        return (byte[]) o;
    }

    /**
     * Each entry is moved out of the cache, so each parked lookup is replayed once. Each entry uses
     * the auto-report flag recorded when it was parked.
     */
    @Override
    protected void onStartUse() {
        if (infoCache.isEmpty()) {
            return;
        }
        // Entries are moved into a local map first, so infoCache is emptied before any callback
        // runs. remove may return null if another thread took the same key, hence the null check.
        ConcurrentHashMap<String, TabConfigInfo> collectInfo = new ConcurrentHashMap<>();
        for (String cachedKey : infoCache.keySet()) {
            TabConfigInfo cached = infoCache.remove(cachedKey);
            if (cached != null) {
                collectInfo.put(cachedKey, cached);
            }
        }
        logInfo("handleInvokedBeforeStart collectInfo size=" + collectInfo.size());
        for (String key : collectInfo.keySet()) {
            TabConfigInfo info = collectInfo.get(key);
            if (info != null) {
                dispatchInfo(key, info);
                reportAutoInfo(info.isAutoReport(), info);
            }
        }
    }

    private void dispatchInfo(String key, TabConfigInfo info) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        TabConfigEventManager eventHolder = getEventManager();
        if (eventHolder == null) {
            return;
        }
        // With a non-empty key and an event manager present, a null info is forwarded so listeners
        // learn the key is missing. A present info is forwarded only when it asks for the
        // get-invoked callback.
        if (info == null || info.isNeedToCallBackGetInvoked()) {
            eventHolder.notifyConfigInfoInvoked(key, info);
        }
    }

    /**
     * Returns true only when a report task was scheduled. isUsing() is passed as the helper's init
     * flag, so the helper refuses any report before start.
     */
    private boolean reportAutoInfo(boolean autoReport, TabConfigInfo info) {
        if (!autoReport || !isReportEnabled()) {
            return false;
        }
        return TabReportHelper.reportConfigEvent(
                report,
                thread,
                setting,
                info,
                isUsing(),
                getRetryCount()
        );
    }

    /**
     * There is no auto-report flag here; only the storage report switch and the helper's checks
     * decide whether an exposure is sent.
     */
    private boolean reportExposeInfo(TabConfigInfo info) {
        if (!isReportEnabled()) {
            return false;
        }
        return TabReportHelper.reportConfigExpose(
                report,
                thread,
                setting,
                info,
                isUsing(),
                getRetryCount()
        );
    }

    @Override
    protected String getTag() {
        return "TabConfigDataManager";
    }

    /**
     * Completes a refresh without a network request, reporting code 1 with a success message when
     * the manager already holds data and -1 with a failure message otherwise.
     */
    private static class RefreshStorageTask extends StartUseTask<TabConfigDataManager> {

        private final WeakReference<ITabRefreshListener> listenerRef;

        private RefreshStorageTask(TabConfigDataManager target, WeakReference<ITabRefreshListener> listenerRef) {
            super(target);
            this.listenerRef = listenerRef;
        }

        @Override
        public void run() {
            // If the manager is gone, neither the listener nor the event manager is called.
            TabConfigDataManager configManager = getTarget();
            if (configManager == null) {
                return;
            }
            configManager.logInfo("refreshData-----StorageFetchTask");
            boolean hasData = configManager.hasData();
            int resultCode = hasData ? 1 : -1;
            String resultMsg = hasData ? "请求成功" : "请求失败";
            TabNetworkError error = new TabNetworkError.Builder().resultCode(resultCode).resultMessage(resultMsg).build();
            ITabRefreshListener listener = listenerRef.get();
            if (listener != null) {
                listener.onRefreshFinish(error);
            }
            TabConfigEventManager events = configManager.getEventManager();
            if (events != null) {
                events.notifyConfigRequestFinished(error);
            }
        }
    }

    /**
     * Fetches the requested data version through the manager's fetcher and finishes the refresh
     * inside the fetch callback.
     */
    private static class RefreshNetworkTask extends StopUseTask<TabConfigDataManager> {

        private final long requestDataVersion;
        private final boolean isDefaultRequestDataVersion;
        private final WeakReference<ITabRefreshListener> listenerRef;

        private RefreshNetworkTask(TabConfigDataManager manager, long requestDataVersion, boolean isDefaultRequestDataVersion, WeakReference<ITabRefreshListener> listenerRef) {
            super(manager);
            this.requestDataVersion = requestDataVersion;
            this.isDefaultRequestDataVersion = isDefaultRequestDataVersion;
            this.listenerRef = listenerRef;
        }

        @Override
        public void run() {
            final TabConfigDataManager manager = getTarget();
            if (manager == null) {
                return;
            }
            manager.logInfo("refreshData-----, requestDataVersion = "
                    + requestDataVersion
                    + ", isDefaultRequestDataVersion = " + isDefaultRequestDataVersion);
            manager.fetcher.fetch(requestDataVersion, null, new ITabNetworkBytesListener() {
                @Override
                public void onRequestFinish(TabNetworkError error, TabNetworkBytesResponse response) {
                    // The response is applied before any notification, so listeners and events see
                    // the updated data. The error from the fetch is passed on unchanged.
                    manager.handleResponse(isDefaultRequestDataVersion, response);
                    ITabRefreshListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onRefreshFinish(error);
                    }
                    TabConfigEventManager events = manager.getEventManager();
                    if (events != null) {
                        events.notifyConfigRequestFinished(error);
                    }
                }
            });
        }
    }

    /**
     * Adds nothing to InitUseTask and only binds that task to this manager type.
     */
    private static class InitTask extends InitUseTask<TabConfigDataManager> {

        private InitTask(TabConfigDataManager target) {
            super(target);
        }
    }

}
