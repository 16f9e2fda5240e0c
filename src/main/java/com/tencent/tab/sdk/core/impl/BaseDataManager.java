/*
 * Base for managers that build requests from a setting, track one-shot lifecycle calls, log and
 * send byte requests. The constructor pulls the logger and network from the injector and the event
 * manager from the component context, so those must be ready when it runs. Headers, params, extras
 * and the key list come from the setting, with shared empty defaults when a value is missing.
 * Subclasses supply the log tag, the response validity check and the parsing of a response into
 * version, control info and data map. The lifecycle calls serialize on useState and each one runs
 * its body at most once.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.network.ITabNetwork;
import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBytesListener;
import com.tencent.tab.sdk.core.export.injector.network.request.TabNetworkBytesRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract class BaseDataManager<
        Setting extends SdkSetting,
        DependInjector extends TabDependInjector,
        ComponentContext
                extends
                BaseDataStore<Setting,
                        DependInjector,
                        EventType,
                        EventManager,
                        DataType,
                        DataKey,
                        Data>,
        EventType extends Enum<EventType>,
        EventManager extends
                BaseEventManager<Setting, DependInjector, EventType>,
        DataType extends Enum<DataType>,
        DataKey,
        Data,
        ControlInfo> {

    /**
     * Shared empty fallbacks: every caller whose setting has no value gets the same static
     * instance back, not a fresh copy.
     */
    private static final List<String> DEFAULT_KEYLIST = new ArrayList<>();

    private static final Map<String, String> DEFAULT_HEADERS =
            new HashMap<>();

    private static final Map<String, String> DEFAULT_PARAMS =
            new HashMap<>();

    private static final Map<String, String> DEFAULT_CUSTOM_PARAMS =
            new HashMap<>();

    protected final Setting setting;

    private final DependInjector depInjector;

    private final ITabLog logger;
    private final ITabNetwork network;

    private final EventManager eventManager;

    /**
     * Serves as the lock for initUse, startUse and stopUse and holds their flags; isUseReady reads
     * it without taking the lock.
     */
    private final UseStateFlags useState;

    protected BaseDataManager(
            Setting setting,
            DependInjector depInjector,
            ComponentContext componentContext
    ) {
        super();

        this.setting = setting;
        this.depInjector = depInjector;

        this.logger = depInjector.getLogImpl();
        this.network = depInjector.getNetworkImpl();
        this.eventManager = componentContext.getEventManager();
        this.useState = new UseStateFlags();
    }

    /**
     * Reads setting.getExtras() and falls back to DEFAULT_CUSTOM_PARAMS when that is null or
     * empty.
     */
    protected Map<String, String> getDefaultHeaders() {
        Map<String, String> map = setting.getExtras();
        if (map == null || map.isEmpty()) {
            map = DEFAULT_CUSTOM_PARAMS;
        }
        return map;
    }

    protected Map<String, String> getHeaders() {
        Map<String, String> map = setting.getHeaders();
        if (map == null || map.isEmpty()) {
            map = DEFAULT_HEADERS;
        }
        return map;
    }

    protected Map<String, String> getParams() {
        Map<String, String> map = setting.getParams();
        if (map == null || map.isEmpty()) {
            map = DEFAULT_PARAMS;
        }
        return map;
    }

    /**
     * An empty or null appId yields the shared empty list; otherwise a new one-element list, so
     * appId "a1" gives ["a1"].
     */
    protected List<String> getKeyList() {
        String appId = setting.getAppId();
        if (TextUtils.isEmpty(appId)) {
            return DEFAULT_KEYLIST;
        }

        List<String> keyList = new ArrayList<>();
        keyList.add(appId);
        return keyList;
    }

    protected abstract long parseVersion(Object responseData);

    protected abstract ControlInfo parseResponse(Object responseData);

    protected abstract ConcurrentHashMap<DataKey, Data> parseData(Object response);

    protected abstract String getLogTag();

    /**
     * The first call sets the flag under the useState lock; later calls only log and return.
     * startUse and stopUse follow the same pattern with their own flags.
     */
    void initUse() {
        synchronized (useState) {
            if (useState.isInitCalled()) {

                logDebug("initUse-----return by isCalledInitUse");
                return;
            }

            useState.markInitCalled();

            logDebug("initUse-----finish");
        }
    }

    void startUse() {
        synchronized (useState) {
            if (useState.isStartCalled()) {

                logDebug("startUse-----return by isCalledStartUse");
                return;
            }

            useState.markStartCalled();

            logDebug("startUse-----finish");
        }
    }

    void stopUse() {
        synchronized (useState) {
            if (useState.isStopCalled()) {

                logDebug("stopUse-----return by isCalledStopUse");
                return;
            }

            useState.markStopCalled();

            logDebug("stopUse-----finish");
        }
    }

    /**
     * The answer comes from useState.isUsing(), read without synchronizing on useState.
     */
    protected boolean isUseReady() {
        return useState.isUsing();
    }

    protected abstract boolean isValidResponse(Object responseData);

    /**
     * Does nothing when no logger was injected; otherwise formats the message together with the
     * setting's environment, app key, app id and user id, and writes it at info level under the
     * subclass's log tag.
     */
    protected void logDebug(String message) {
        if (logger == null) {
            return;
        }

        message = LogMessageFormatter.format(
                setting.getEnvironment(),
                setting.getAppKey(),
                setting.getAppId(),
                setting.getUserId(),
                message);

        logger.i(getLogTag(), message);
    }

    /**
     * Returns -1 without sending when no network is injected or the request is null. Otherwise it
     * returns whatever sendBytesRequestWithBytesResponse returns, and the listener is called from
     * there.
     */
    protected long sendBytesRequest(
            TabNetworkBytesRequest bytesRequest,
            ITabNetworkBytesListener listener
    ) {

        if (network == null || bytesRequest == null) {
            logDebug("sendBytesRequestWithBytesResponse-----"
                    + "return by bytesRequest null");

            return -1;
        }

        return network.sendBytesRequestWithBytesResponse(bytesRequest,
                listener);
    }
}
