/*
 * Fetches toggle data: fetchToggles encodes a GetTabToggleRequest protobuf from the setting and
 * inherited helpers and POSTs it, with the response going to the caller's listener. Each override
 * below parses a raw response again with TabToggleConverter, to check its status, extract the
 * toggle map, read its version or build the control info.
 */
package com.tencent.tab.sdk.core.impl;

import com.squareup.wire.Message;
import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkMethod;
import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBytesListener;
import com.tencent.tab.sdk.core.export.injector.network.request.TabNetworkBytesRequest;
import com.tencent.tab.sdk.pbdata.DeviceType;
import com.tencent.tab.sdk.pbdata.GetTabToggleRequest;
import com.tencent.tab.sdk.pbdata.GetTabToggleResponse;
import com.tencent.tab.sdk.pbdata.ServerResponseStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

final class TabToggleDataFetcher
        extends BaseDataManager<TabDataConfig, TabDependInjector, TabToggleComponentContext, TabToggleEventType, ToggleEventManager, TabToggleDataType, String, TabToggleInfo, TabToggleControlInfo> {

    /**
     * Shared list sent as toggle_keys when the caller passes null or no keys.
     */
    private static final List<String> EMPTY_KEYS = new ArrayList<>();

    TabToggleDataFetcher(TabDataConfig setting, TabDependInjector dependInjector, TabToggleComponentContext componentCtx) {
        super(setting, dependInjector, componentCtx);
    }

    /**
     * Valid only when the parsed response exists and its status equals RES_STATUS_SUCCESS; a null
     * status fails the check.
     */
    @Override
    protected boolean isValidResponse(Object rsp) {
        GetTabToggleResponse response = TabToggleConverter.parseToggleResponse(rsp);
        return response != null
                && response.status != null
                && response.status == ServerResponseStatus.RES_STATUS_SUCCESS;
    }

    @Override
    protected ConcurrentHashMap<String, TabToggleInfo> parseData(Object rsp) {
        GetTabToggleResponse res = TabToggleConverter.parseToggleResponse(rsp);
        return TabToggleConverter.toToggleMap(res);
    }

    @Override
    protected long parseVersion(Object rsp) {
        GetTabToggleResponse res = TabToggleConverter.parseToggleResponse(rsp);
        return TabToggleConverter.getVersion(res);
    }

    @Override
    protected TabToggleControlInfo parseResponse(Object rspObj) {
        GetTabToggleResponse response = TabToggleConverter.parseToggleResponse(rspObj);
        return TabToggleConverter.toControlInfo(response);
    }

    @Override
    protected String getLogTag() {
        return "TabToggleDataFetcher";
    }

    /**
     * toggle_keys carries the keys argument, while scene_ids comes from getKeyList; the built
     * request is logged before it is encoded.
     */
    private byte[] buildRequestBytes(long toggleVersion, List<String> keys) {
        Message request = new GetTabToggleRequest.Builder()
                .platform(DeviceType.DEVICE_TYPE_ANDROID)
                .sdk_version("3.1.0.7")
                .language(LogMessageFormatter.getLanguage())
                .app_id(setting.getAppKey())
                .app_key(setting.getAppVersion())
                .guid(setting.getUserId())
                .scene_ids(getKeyList())
                .profiles(getParams())
                .model_server_params(getHeaders())
                .extra_params(getDefaultHeaders())
                .toggle_version(clampVersion(toggleVersion))
                .toggle_keys(normalizeKeys(keys))
                .build();
        logDebug("createRequestParams tabToggleRequest=" + request);
        return request.encode();
    }

    /**
     * Negative versions are sent as 0: -5 becomes 0, while 12 stays 12.
     */
    private long clampVersion(long version) {
        return Math.max(version, 0);
    }

    private List<String> normalizeKeys(List<String> keys) {
        return (keys == null || keys.isEmpty()) ? EMPTY_KEYS : keys;
    }

    /**
     * When isUseReady is false nothing is sent and the listener is never called.
     */
    void fetchToggles(long version, List<String> keys, ITabNetworkBytesListener listener) {
        if (!isUseReady()) {
            logDebug("fetch-----return by is not using");
            return;
        }
        // The one timeout, in seconds, is used for connect, read and write alike.
        int timeout = setting.getTimeoutSeconds();
        TabNetworkBytesRequest request = new TabNetworkBytesRequest.Builder()
                .method(TabNetworkMethod.POST)
                .url(getApiUrl())
                .data(buildRequestBytes(version, keys))
                .connTimeOut(timeout)
                .readTimeOut(timeout)
                .writeTimeOut(timeout)
                .build();
        logDebug("fetch-----toggleVersion = " + version);
        sendBytesRequest(request, listener);
    }

    private String getApiUrl() {
        TabEnvironment environment = setting.getEnvironment();
        // Only DEVELOP selects the tconfig host. Null and every other environment use the config
        // host. The settings fc.tab_toggle_url and fc.tab_toggle_test_url point them elsewhere.
        if (environment == null) return System.getProperty("fc.tab_toggle_url", "https://config.ab.example/tab/GetTabToggle");
        switch (environment) {
            case DEVELOP:
                return System.getProperty("fc.tab_toggle_test_url", "https://tconfig.ab.example/tab/GetTabToggle");
            default:
                return System.getProperty("fc.tab_toggle_url", "https://config.ab.example/tab/GetTabToggle");
        }
    }
}
