/*
 * Fetches remote config over the network and turns responses into config data for BaseDataManager.
 * fetch builds a protobuf GetTabRemoteConfigRequest from the current setting and posts its bytes
 * through sendBytesRequest. Each response hook parses the raw response again with
 * TabConfigResponseParser, yielding in turn the key-to-config map, the version, the control info
 * and a success check. Custom params are read once, from the setting given at construction.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkMethod;
import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBytesListener;
import com.tencent.tab.sdk.core.export.injector.network.request.TabNetworkBytesRequest;
import com.tencent.tab.sdk.pbdata.DeviceType;
import com.tencent.tab.sdk.pbdata.GetTabRemoteConfigRequest;
import com.tencent.tab.sdk.pbdata.GetTabRemoteConfigResponse;
import com.tencent.tab.sdk.pbdata.ServerResponseStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RemoteConfigFetcher extends BaseDataManager<
    ConfigParams,
    TabDependInjector,
    ConfigComponentContext,
    TabConfigEventType,
    TabConfigEventManager,
    TabConfigDataType,
    String,
    TabConfigInfo,
    ControlInfo> {
  /**
   * Empty list that is sent as config_keys when the caller passes no keys.
   */
  private static final List<String> DEFAULT_KEYS = new ArrayList<>();
  private final Map<String, Object> customParams;

  RemoteConfigFetcher(ConfigParams setting, TabDependInjector dependInjector, ConfigComponentContext componentContext) {
    super(setting, dependInjector, componentContext);
    customParams = setting.getCustomParams();
  }

  /**
   * The setting's environment decides the URL. Null and every value other than DEVELOP use the
   * production URL. The settings fc.tab_config_url and fc.tab_config_test_url point them elsewhere.
   */
  private String getRequestUrl() {
    TabEnvironment currentEnv = setting.getEnvironment();
    if (currentEnv == null) {
      return System.getProperty("fc.tab_config_url", "https://config.remote.example/tab/GetTabRemoteConfig");
    }
    switch (currentEnv) {
      case DEVELOP:
        return System.getProperty("fc.tab_config_test_url",
            "https://config-test.remote.example/tab/GetTabRemoteConfig");
      default:
        return System.getProperty("fc.tab_config_url", "https://config.remote.example/tab/GetTabRemoteConfig");
    }
  }

  void fetch(long configVersion, List<String> keys, ITabNetworkBytesListener listener) {
    // When the manager is not ready for use, the request is skipped and the listener is never
    // called.
    if (!isUseReady()) {
      logDebug("fetch-----return by is not using");
      return;
    }
    // The setting's one timeout is used for connect, read and write alike.
    int connectTimeOut = setting.getTimeoutSeconds();
    TabNetworkBytesRequest request = new TabNetworkBytesRequest.Builder()
        .method(TabNetworkMethod.POST)
        .url(getRequestUrl())
        .data(buildRequestBytes(configVersion, keys))
        .connTimeOut(connectTimeOut)
        .readTimeOut(connectTimeOut)
        .writeTimeOut(connectTimeOut)
        .build();
    logDebug("fetch-----configVersion = " + configVersion);
    sendBytesRequest(request, listener);
  }

  @Override
  protected ConcurrentHashMap<String, TabConfigInfo> parseData(Object e) {
    GetTabRemoteConfigResponse config = TabConfigResponseParser.parseResponse(e);
    // The custom params captured at construction are handed to the parser together with the
    // response.
    return TabConfigResponseParser.buildConfigMap(config, customParams);
  }

  @Override
  protected long parseVersion(Object e) {
    GetTabRemoteConfigResponse config = TabConfigResponseParser.parseResponse(e);
    return TabConfigResponseParser.getVersion(config);
  }

  @Override
  protected String getLogTag() {
    return "TabConfigDataFetcher";
  }

  @Override
  protected ControlInfo parseResponse(Object e) {
    // Each hook parses the raw object on its own, so one response is decoded once for every hook
    // the base class calls.
    GetTabRemoteConfigResponse config = TabConfigResponseParser.parseResponse(e);
    return TabConfigResponseParser.buildControlConfig(config);
  }

  /**
   * Encodes the request in protobuf form, after clampVersion and normalizeKeys have normalized the
   * version and the key list.
   */
  private byte[] buildRequestBytes(long configVersion, List<String> keys) {
    GetTabRemoteConfigRequest tabRemoteConfigRequest = new GetTabRemoteConfigRequest.Builder()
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
        .config_version(clampVersion(configVersion))
        .config_keys(normalizeKeys(keys)).build();
    // Logs the whole request at debug level, including the user id taken from the setting.
    logDebug("createRequestParams tabRemoteConfigRequest=" + tabRemoteConfigRequest);
    return tabRemoteConfigRequest.encode();
  }

  /**
   * Negative versions are sent as 0: for example, -1 becomes 0 while 5 stays 5.
   */
  private long clampVersion(long configVersion) {
    return Math.max(configVersion, 0);
  }

  /**
   * Null and empty lists both become DEFAULT_KEYS, while a non-empty list is sent as given.
   */
  private List<String> normalizeKeys(List<String> keys) {
    boolean isNullOrEmpty = keys == null || keys.isEmpty();
    return isNullOrEmpty ? DEFAULT_KEYS : keys;
  }

  @Override
  protected boolean isValidResponse(Object e) {
    GetTabRemoteConfigResponse config = TabConfigResponseParser.parseResponse(e);
    return config != null
        && config.status != null
        && config.status == ServerResponseStatus.RES_STATUS_SUCCESS;
  }
}
