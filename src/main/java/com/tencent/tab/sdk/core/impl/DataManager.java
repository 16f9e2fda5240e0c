/*
 * Runs one kind of SDK data through its lifecycle by driving a storage, a fetcher and a roller
 * that subclasses build in the constructor. initUse, startUse and stopUse each take effect once
 * under the useState lock, and a startUse that arrives before initUse is parked with its listener
 * for initUse to replay. Starting calls refreshData and queues a delayed roll, whose callback
 * refreshes again and reschedules. Fetched responses come back through handleResponse, which
 * filters them by version and writes version, data and control info while the primary storage is
 * locked. getData reads through the component context cache or from storage.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

abstract class DataManager<Setting extends SdkSetting, DependInjector extends TabDependInjector, ComponentContext extends BaseDataStore<Setting, DependInjector, EventType, EventManager, DataType, DataKey, Data>, EventType extends Enum<EventType>, EventManager extends BaseEventManager<Setting, DependInjector, EventType>, DataType extends Enum<DataType>, DataKey, Data, ControlInfo, DataStorage extends AbstractDataStorage<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data, ControlInfo>, DataFetcher extends BaseDataManager<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data, ControlInfo>, Roller extends DataRoller<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data>> {
    /**
     * Used only around the fill step of getCachedData, so a thread that lost the race rechecks the
     * cache before reading storage.
     */
    private final Object lock;
    /**
     * Held weakly: if the caller keeps no other reference, the listener can be collected before a
     * parked start is replayed, and null then reaches refreshData.
     */
    private WeakReference<ITabRefreshListener> refreshListenerRef;
    private final ITabLog log;
    protected final ITabReport report;
    protected final ITabThread thread;
    protected final Roller roller;
    protected final Setting setting;
    protected final DataStorage storage;
    protected final DependInjector injector;
    protected final DataFetcher fetcher;
    /**
     * A roller given this callback holds it only through a weak reference, so this field is what
     * keeps the callback reachable while the manager lives.
     */
    protected final DataRoller.RollCallback rollCallback;
    private final ComponentContext componentContext;
    private final UseStateFlags useState;
    /**
     * Version sent with the next refresh; it starts at 0, the default version, and is replaced by
     * the version of each applied response.
     */
    private long requestDataVersion;
    private final EventManager eventManager;

    /**
     * Holds the manager weakly: when getTarget yields null, run does nothing; otherwise it calls
     * initUse, which ignores repeat calls.
     */
    protected abstract static class InitUseTask<Manager extends DataManager> extends WeakRefRunnable<Manager> {
        protected InitUseTask(Manager manager) {
            super(manager);
        }

        @Override 
        public void run() {
            Manager manager = getTarget();
            if (manager == null) {
                return;
            }
            manager.initUse();
        }
    }

    protected abstract static class StartUseTask<Manager extends DataManager> extends WeakRefRunnable<Manager> {
        protected StartUseTask(Manager manager) {
            super(manager);
        }
    }

    protected abstract static class StopUseTask<Manager extends DataManager> extends WeakRefRunnable<Manager> {
        protected StopUseTask(Manager manager) {
            super(manager);
        }
    }

    protected DataManager(Setting setting, DependInjector dependInjector, ComponentContext tabComponentContext) {
        // Assigned before the create methods run, so a createRoller implementation sees a non-null
        // callback; those factories and onInit run while subclass fields are still unset.
        this.rollCallback = new DataRoller.RollCallback() {
            @Override 
            public void onRoll(int rollType) {
                // Only message 1, the one scheduleRoll sends, does any work; each such roll
                // refreshes with the last applied version and queues the next one, so rolling
                // keeps going for as long as the roller accepts messages.
                if (rollType != 1) {
                    return;
                }
                long requestDataVersion = getRequestDataVersion();
                refreshData(null, requestDataVersion);
                scheduleRoll();
            }
        };
        this.setting = setting;
        this.injector = dependInjector;
        this.log = dependInjector.getLogImpl();
        this.report = dependInjector.getReportImpl();
        this.thread = dependInjector.getThreadImpl();
        this.componentContext = tabComponentContext;
        this.lock = new Object();
        this.eventManager = tabComponentContext.getEventManager();
        this.requestDataVersion = 0L;
        this.useState = new UseStateFlags();
        this.storage = createStorage(tabComponentContext);
        this.fetcher = createFetcher(tabComponentContext);
        this.roller = createRoller(tabComponentContext);
        onInit();
    }

    private synchronized void updateRequestDataVersion(long dataVersion) {
        this.requestDataVersion = dataVersion;
        logInfo("updateRequestDataVersion-----mRequestDataVersion = " + this.requestDataVersion);
    }

    /**
     * When isInitialized is false, the value comes from persisted storage through loadData (for
     * toggles, a direct read and decode of the stored bytes); otherwise it comes from the
     * storage's memory copy.
     */
    private Data getStorageData(DataType dataType, DataKey dataKey) {
        if (!isInitialized()) {
            return this.storage.loadData(dataType, dataKey);
        }
        return this.storage.getMemoryData(dataType, dataKey);
    }

    private ITabRefreshListener getStartUseRefreshListener() {
        logInfo("getStartUseRefreshListener-----finish");
        WeakReference<ITabRefreshListener> weakReference = this.refreshListenerRef;
        return weakReference == null ? null : weakReference.get();
    }

    /**
     * isDefaultRequestDataVersion marks a response to a default-version request, which is accepted
     * whatever version it carries. Any other response must be strictly newer than memory. With
     * memory at 5, a response at 5 is dropped and one at 6 is applied.
     */
    private boolean isNeedToHandleResponse(boolean isDefaultRequestDataVersion, Object response) {
        // The using check runs first, so a response that arrives after stopUse is dropped before
        // the fetcher looks at it.
        if (!isUsing()) {
            logInfo("isNeedToHandleResponse-----return false by is not using");
            return false;
        } else if (!this.fetcher.isValidResponse(response)) {
            logInfo("isNeedToHandleResponse-----return false by is not responseSuccess");
            return false;
        } else if (isDefaultRequestDataVersion) {
            logInfo("isNeedToHandleResponse-----return true by is default requestDataVersion");
            return true;
        } else {
            long memoryDataVersion = this.storage.getMemoryDataVersion();
            long responseDataVersion = this.fetcher.parseVersion(response);
            if (memoryDataVersion >= responseDataVersion) {
                logInfo("isNeedToHandleResponse-----return false by responseDataVersion not upgrade, memoryDataVersion = " + memoryDataVersion + ", responseDataVersion = " + responseDataVersion);
                return false;
            }
            logInfo("isNeedToHandleResponse-----return true by responseDataVersion had upgrade, memoryDataVersion = " + memoryDataVersion + ", responseDataVersion = " + responseDataVersion);
            return true;
        }
    }

    private void handleResponseStart() {
        // Paired with handleResponseEnd in the finally block of handleResponse, so the primary
        // storage is unlocked on every exit, including the early return for an unneeded response.
        this.storage.lockPrimaryStorage();
        logInfo("handleResponseStart");
    }

    private void handleResponseDataVersion(Object response) {
        long responseDataVersion = this.fetcher.parseVersion(response);
        logInfo("handleResponseDataVersion-----responseDataVersion = " + responseDataVersion);
        // The applied version also becomes the next request version; after a response at 7, the
        // next roll calls refreshData with 7.
        updateRequestDataVersion(responseDataVersion);
        this.storage.saveDataVersion(responseDataVersion);
    }

    private void handleResponseEnd() {
        this.storage.unlockPrimaryStorage();
        logInfo("handleResponseEnd");
    }

    private void handleResponseControlInfo(Object response) {
        ControlInfo responseControlInfo = this.fetcher.parseResponse(response);
        logInfo("handleResponseControlInfo-----isResponseControlInfo = " + (responseControlInfo != null));
        this.storage.updateControlInfoIfChanged(responseControlInfo);
    }

    private void handleTrimStorage() {
        this.storage.trimStorages();
        logInfo("handleTrimStorage");
    }

    private void handleResponseData(boolean isDefaultRequestDataVersion, Object response) {
        ConcurrentHashMap<DataKey, Data> responseData = this.fetcher.parseData(response);
        logInfo("handleResponseData-----responseDataSize = " + (responseData == null ? 0 : responseData.size()));
        this.storage.onDataFetched(isDefaultRequestDataVersion, responseData);
    }

    private synchronized void scheduleRoll() {
        // Removing every pending message first leaves at most one roll queued by this call; an
        // interval of 60 gives a delay of 60000 ms.
        this.roller.cancelRoll();
        // The roll interval is given in seconds
        this.roller.sendRollMessageDelayed(1, getRollIntervalSeconds() * 1000);
    }

    protected abstract Roller createRoller(ComponentContext tabComponentContext);

    protected abstract DataStorage createStorage(ComponentContext tabComponentContext);

    protected abstract DataFetcher createFetcher(ComponentContext tabComponentContext);

    protected abstract String getTag();

    protected abstract int getRollIntervalSeconds();

    protected abstract boolean isKeyCacheable(DataKey dataKey);

    protected abstract boolean isKeyValid(DataKey dataKey);

    protected abstract void onInit();

    protected abstract void onStartUse();

    protected abstract void refreshData(ITabRefreshListener refreshListener, long requestDataVersion);

    protected long getRequestDataVersion() {
        return this.requestDataVersion;
    }

    void initUse() {
        // Subcomponents are initialized before the init flag is set; if startUse came earlier, it
        // only parked its listener, so the start is performed here instead.
        synchronized (this.useState) {
            if (this.useState.isInitCalled()) {
                logInfo("initUse-----return by isCalledInitUse");
                return;
            }
            this.storage.initUse();
            this.fetcher.initUse();
            this.roller.initUse();
            this.useState.markInitCalled();
            logInfo("initUse-----finish");
            if (this.useState.isStartCalled()) {
                startUseInternal(getStartUseRefreshListener());
                logInfo("initUse-----finish isCalledStartUse");
            }
        }
    }

    protected boolean isInitialized() {
        return this.useState.isInitAndNotStopped();
    }

    protected boolean isUsing() {
        return this.useState.isUsing();
    }

    void stopUse() {
        synchronized (this.useState) {
            if (this.useState.isStopCalled()) {
                logInfo("stopUse-----return by isCalledStopUse");
                return;
            }
            this.storage.stopUse();
            this.fetcher.stopUse();
            this.roller.stopUse();
            this.useState.markStopCalled();
            logInfo("stopUse-----finish");
        }
    }

    protected boolean isDefaultVersion(long dataVersion) {
        return dataVersion == 0;
    }

    protected Data getData(DataType dataType, DataKey dataKey) {
        // Cacheable keys go through the component context cache; other keys are read from storage
        // on every call.
        if (isKeyCacheable(dataKey)) {
            return getCachedData(dataType, dataKey);
        }
        return getStorageData(dataType, dataKey);
    }

    private Data getCachedData(DataType dataType, DataKey dataKey) {
        // A null dataType, or a key that fails isKeyValid, returns null without reading storage.
        if (dataType != null && isKeyValid(dataKey)) {
            if (this.componentContext.containsData(dataType, dataKey)) {
                return this.componentContext.getData(dataType, dataKey);
            }
            // Rechecked under the lock because another thread may have filled the key after the
            // unlocked check; whatever storage returns, null included, is passed to putData.
            synchronized (this.lock) {
                if (this.componentContext.containsData(dataType, dataKey)) {
                    return this.componentContext.getData(dataType, dataKey);
                }
                Data data = getStorageData(dataType, dataKey);
                this.componentContext.putData(dataType, dataKey, data);
                return data;
            }
        }
        return null;
    }

    /**
     * Starts the subcomponents, requests data with the current request version (0 on a first
     * start) and queues the first roll; it is reached from startUse or from initUse, both holding
     * the useState lock.
     */
    private synchronized void startUseInternal(ITabRefreshListener refreshListener) {
        this.storage.startUse();
        this.fetcher.startUse();
        this.roller.startUse();
        refreshData(refreshListener, getRequestDataVersion());
        scheduleRoll();
        logInfo("startUseInternal-----finish");
    }

    private synchronized void setStartUseRefreshListener(ITabRefreshListener refreshListener) {
        // The old reference is cleared before it is replaced, so a later startUse overwrites an
        // earlier parked listener.
        if (this.refreshListenerRef != null) {
            this.refreshListenerRef.clear();
            this.refreshListenerRef = null;
        }
        this.refreshListenerRef = new WeakReference<>(refreshListener);
        logInfo("setStartUseRefreshListener-----finish");
    }

    protected synchronized void handleResponse(boolean isDefaultRequestDataVersion, Object response) {
        handleResponseStart();
        try {
            // The steps after this check run in order: version, data, control info, trim. The data
            // step passes the default-version flag on, so storage can decide whether keys missing
            // from the response are removed.
            if (!isNeedToHandleResponse(isDefaultRequestDataVersion, response)) {
                logInfo("handleResponse-----return by is not need");
                return;
            }
            logInfo("handleResponse-----is need to handle");
            handleResponseDataVersion(response);
            handleResponseData(isDefaultRequestDataVersion, response);
            handleResponseControlInfo(response);
            handleTrimStorage();
        } finally {
            handleResponseEnd();
        }
    }

    void startUse(ITabRefreshListener refreshListener) {
        synchronized (this.useState) {
            boolean isNotCalledInitUse = !this.useState.isInitCalled();
            boolean isStartCalled = this.useState.isStartCalled();
            // Two cases only record the call. Before initUse the start is parked for initUse to
            // replay; after an earlier startUse the new listener is stored and nothing else runs.
            // For example, startUse(L) followed by initUse() starts with L, and a second startUse
            // does not refresh again.
            if (isNotCalledInitUse || isStartCalled) {
                setStartUseRefreshListener(refreshListener);
                this.useState.markStartCalled();
                logInfo("startUse-----return by isNotCalledInitUse = " + isNotCalledInitUse + ", isCalledStartUse = " + isStartCalled);
                return;
            }
            startUseInternal(refreshListener);
            this.useState.markStartCalled();
            logInfo("startUse-----finish");
            // onStartUse runs on this direct path only, not when initUse replays a parked start.
            onStartUse();
        }
    }

    protected EventManager getEventManager() {
        // Returns null unless using, so callers must check for null before they notify.
        if (!isUsing()) {
            return null;
        }
        return this.eventManager;
    }

    synchronized void clear() {
        this.storage.clearAll();
    }

    protected void logInfo(String message) {
        if (this.log == null) {
            return;
        }
        this.log.i(getTag(), LogMessageFormatter.format(this.setting.getEnvironment(), this.setting.getAppKey(), this.setting.getAppId(), this.setting.getUserId(), message));
    }

    protected void runOnWorkThread(Runnable runnable) {
        // Without an injected thread implementation, the runnable is dropped rather than run
        // inline.
        if (this.thread == null) {
            return;
        }
        this.thread.execWorkTask(runnable);
    }

    protected boolean hasData() {
        return this.storage.fetchStorage(false);
    }
}
