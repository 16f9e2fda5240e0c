/*
 * Serves feature-toggle lookups, reports and refreshes on top of the generic DataManager,
 * supplying toggle-specific storage, fetcher and roller. Lookups made while isUsing() is false are
 * kept in toggleCache with their auto-report flag, and onStartUse drains that cache, sending each
 * entry's get-invoked notice and report. refresh goes through refreshData, which either fetches
 * from the network and feeds the reply to handleResponse, or answers from the data already held.
 * Both refresh paths end by calling the caller's listener, which is held only by a WeakReference,
 * and then the event manager's request-finished notice.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.api.ITabToggleData;
import com.tencent.tab.sdk.core.export.api.ITabToggleRefresh;
import com.tencent.tab.sdk.core.export.api.ITabToggleReport;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBytesListener;
import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBytesResponse;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class TabToggleDataManager
        extends
        DataManager<TabDataConfig,
                TabDependInjector,
                TabToggleComponentContext,
                TabToggleEventType,
                ToggleEventManager,
                TabToggleDataType,
                String,
                TabToggleInfo,
                TabToggleControlInfo,
                ToggleDataStorage,
                TabToggleDataFetcher,
                TabToggleDataRoller>
        implements ITabToggleData,
        ITabToggleReport,
        ITabToggleRefresh {

    // Toggles read before the manager is in use; reported once use starts
    private final ConcurrentHashMap<String, TabToggleInfo> toggleCache =
            new ConcurrentHashMap<>();

    TabToggleDataManager(
            TabDataConfig setting,
            TabDependInjector depInjector,
            TabToggleComponentContext context
    ) {
        super(setting, depInjector, context);
    }

    /**
     * The roll interval is the storage's report interval, with a floor of 600 seconds. A value of
     * 120 gives 600, and a value of 900 gives 900.
     */
    @Override protected int getRollIntervalSeconds() {
        int interval = storage.getReportInterval();
        interval = Math.max(interval, 10 * 60);
        return interval;
    }

    /**
     * Whether a key may be cached is decided by the setting's white list.
     */
    @Override protected boolean isKeyCacheable(String key) {
        return setting.isWhiteListed(key);
    }

    /**
     * Only a null or empty key is invalid.
     */
    @Override protected boolean isKeyValid(String key) {
        return !TextUtils.isEmpty(key);
    }

    @Override protected String getTag() {
        return "TabToggleDataManager";
    }

    /**
     * The listener is wrapped in a WeakReference, so the queued task does not keep it alive, and a
     * listener that has been collected gets no callback. The branch depends on
     * setting.isRetryEnabled(): when it is true the network is queried, and when it is false the
     * result comes from existing data.
     */
    @Override protected void refreshData(
            ITabRefreshListener listener,
            long requestDataVersion
    ) {
        final boolean isDefaultRequestDataVersion =
                isDefaultVersion(requestDataVersion);
        final WeakReference<ITabRefreshListener> listenerRef =
                new WeakReference<>(listener);

        if (setting.isRetryEnabled()) {

            runOnWorkThread(new RefreshNetworkTask(
                    this,
                    requestDataVersion,
                    isDefaultRequestDataVersion,
                    listenerRef
            ));
        } else {
            runOnWorkThread(new RefreshStorageTask(
                    this,
                    listenerRef
            ));
        }
    }

    /**
     * Initialization is handed to a StartTask on the worker thread instead of running on the
     * caller's thread.
     */
    @Override protected void onInit() {
        runOnWorkThread(new StartTask(this));
    }

    @Override protected void onStartUse() {
        if (toggleCache.isEmpty()) {
            return;
        }

        // Move each entry out of the cache, so each cached read is replayed at most once.
        ConcurrentHashMap<String, TabToggleInfo> infoMap =
                new ConcurrentHashMap<>();

        // remove() returns null if another thread took the entry first; such keys are skipped.
        for (String cachedKey : toggleCache.keySet()) {
            TabToggleInfo cached = toggleCache.remove(cachedKey);
            if (cached != null) {
                infoMap.put(cachedKey, cached);
            }
        }

        logInfo("handleInvokedBeforeStart collectInfo size="
                + infoMap.size());

        Set<String> toggleKeys = infoMap.keySet();

        for (String key : toggleKeys) {
            TabToggleInfo info = infoMap.get(key);
            if (info == null) {
                continue;
            }

            // The notice comes before the report, and the report uses the autoReport flag stored
            // when the lookup was cached.
            notifyGetInvoked(key, info);

            reportGetInvoked(info.isAutoReport(), info);
        }
    }

    /**
     * A refresh from the public API always requests version 0.
     */
    @Override public void refresh(ITabRefreshListener listener) {
        refreshData(listener, 0L);
    }

    @Override protected ToggleDataStorage createStorage(
            TabToggleComponentContext context
    ) {
        return new ToggleDataStorage(setting, injector, context);
    }

    /**
     * Reports go out only while storage's isEnableReport() is true.
     */
    protected boolean isReportEnabled() {
        return storage.isEnableReport();
    }

    @Override protected TabToggleDataFetcher createFetcher(
            TabToggleComponentContext context
    ) {

        return new TabToggleDataFetcher(setting, injector, context);
    }

    @Override protected TabToggleDataRoller createRoller(
            TabToggleComponentContext componentContext
    ) {

        return new TabToggleDataRoller(
                setting,
                injector,
                componentContext,
                rollCallback);
    }

    /**
     * With no explicit flag, auto-report follows setting.isDebugEnabled().
     */
    @Override public TabToggleInfo getToggleInfoByKey(String key) {
        return getToggleInfoByKey(key, setting.isDebugEnabled());
    }

    /**
     * While in use, every lookup, even a miss, goes to notifyGetInvoked and reportGetInvoked.
     * Before that, only hits with a non-empty key are cached, and the flag is set on the info
     * object itself. A repeated lookup of the same key replaces the cached entry, so only the last
     * autoReport flag survives.
     */
    @Override public TabToggleInfo getToggleInfoByKey(
            String key,
            boolean autoReport
    ) {

        TabToggleInfo info = getData(TabToggleDataType.ToggleKey, key);

        if (isUsing()) {
            notifyGetInvoked(key, info);

            reportGetInvoked(autoReport, info);
        } else if (info != null && !TextUtils.isEmpty(key)) {

            info.setAutoReport(autoReport);
            toggleCache.put(key, info);
        }

        return info;
    }

    /**
     * Goes through getToggleInfoByKey, so it also notifies, reports or caches. When no toggle is
     * found, the result is whatever setting.containsKey(key) returns instead of false.
     */
    @Override public boolean isOnByKey(String key) {
        TabToggleInfo info = getToggleInfoByKey(key);

        if (info == null) {
            return setting.containsKey(key);
        }

        return info.isOnStatus();
    }

    @Override public boolean reportExpose(TabToggleInfo info) {
        return reportExposeInternal(info);
    }

    /**
     * A null info is always passed on, so listeners also hear about misses; a found toggle is
     * passed on only when its isNeedToCallBackGetInvoked() is true.
     */
    private void notifyGetInvoked(String key, TabToggleInfo info) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        ToggleEventManager manager = getEventManager();
        if (manager == null) {
            return;
        }

        if (info == null || info.isNeedToCallBackGetInvoked()) {

            manager.notifyToggleInfoInvoked(key, info);
        }
    }

    /**
     * Stops early when autoReport is off or storage has reporting disabled; the reporter then
     * applies its own checks and returns whether a task was queued.
     */
    private boolean reportGetInvoked(
            boolean autoReport,
            TabToggleInfo info
    ) {
        if (!autoReport || !isReportEnabled()) {
            return false;
        }

        return TabToggleReporter.reportToggle(
                report,
                thread,
                setting,
                info,
                isUsing(),
                getReportTimeInterval());
    }

    /**
     * Unlike reportGetInvoked, this takes no autoReport flag and builds an expose event instead of
     * an auto-report one.
     */
    private boolean reportExposeInternal(TabToggleInfo info) {

        if (!isReportEnabled()) {
            return false;
        }

        return TabToggleReporter.reportToggleDetail(
                report,
                thread,
                setting,
                info,
                isUsing(),
                getReportTimeInterval());
    }

    /**
     * The report interval is the storage's roll interval clamped at 0, so a negative value gives 0.
     */
    protected int getReportTimeInterval() {
        return Math.max(storage.getRollInterval(), 0);
    }

    /**
     * Adds nothing to InitUseTask; what it runs comes from there.
     */
    private static class StartTask
            extends InitUseTask<TabToggleDataManager> {

        private StartTask(TabToggleDataManager target) {
            super(target);
        }
    }

    private static class RefreshNetworkTask
            extends StopUseTask<TabToggleDataManager> {

        private final long requestDataVersion;
        private final boolean isDefaultRequestDataVersion;
        private final WeakReference<ITabRefreshListener> listenerRef;

        private RefreshNetworkTask(
                TabToggleDataManager target,
                long requestDataVersion,
                boolean isDefaultRequestDataVersion,
                WeakReference<ITabRefreshListener> listenerRef
        ) {
            super(target);

            this.requestDataVersion = requestDataVersion;
            this.isDefaultRequestDataVersion = isDefaultRequestDataVersion;
            this.listenerRef = listenerRef;
        }

        /**
         * If getTarget() yields null the task does nothing.
         */
        @Override public void run() {
            final TabToggleDataManager manager = getTarget();
            if (manager == null) {
                return;
            }

            manager.logInfo("refreshData-----"
                    + ", requestDataVersion = " + requestDataVersion
                    + ", isDefaultRequestDataVersion = "
                    + isDefaultRequestDataVersion);

            ((TabToggleDataFetcher)manager.fetcher).fetchToggles(
                    requestDataVersion,
                    null,
                    new ITabNetworkBytesListener() {
                        @Override public void onRequestFinish(
                                TabNetworkError error,
                                TabNetworkBytesResponse response
                        ) {

                            // The reply is handled before the listener runs, so the listener and
                            // the event manager see data already updated from it.
                            manager.handleResponse(
                                    isDefaultRequestDataVersion,
                                    response);

                            ITabRefreshListener listener = listenerRef.get();
                            if (listener != null) {
                                listener.onRefreshFinish(error);
                            }

                            ToggleEventManager toggleEventManager =
                                    manager.getEventManager();

                            if (toggleEventManager != null) {
                                toggleEventManager
                                        .notifyToggleRequestFinished(
                                                error);
                            }
                        }
                    });
        }
    }

    private static class RefreshStorageTask
            extends StartUseTask<TabToggleDataManager> {

        private final WeakReference<ITabRefreshListener> listenerRef;

        private RefreshStorageTask(
                TabToggleDataManager target,
                WeakReference<ITabRefreshListener> listenerRef
        ) {
            super(target);
            this.listenerRef = listenerRef;
        }

        @Override public void run() {
            TabToggleDataManager target = getTarget();
            if (target == null) {
                return;
            }

            target.logInfo("refreshData-----StorageFetchTask");

            // Nothing is fetched here: resultCode 1 with a success message when data is already
            // held, and -1 with a failure message when it is not.
            boolean flag = target.hasData();
            int resultCode;
            String resultMessage;

            if (flag) {
                resultCode = 1;
                resultMessage = "请求成功";
            } else {
                resultCode = -1;
                resultMessage = "请求失败";
            }

            TabNetworkError error = new TabNetworkError.Builder()
                    .resultCode(resultCode)
                    .resultMessage(resultMessage)
                    .build();

            // The order matches the network path: listener first, then the event manager's notice.
            ITabRefreshListener listener = listenerRef.get();
            if (listener != null) {
                listener.onRefreshFinish(error);
            }

            ToggleEventManager eventManager = target.getEventManager();
            if (eventManager != null) {

                eventManager.notifyToggleRequestFinished(error);
            }
        }
    }
}
