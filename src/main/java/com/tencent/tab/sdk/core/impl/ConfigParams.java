/*
 * Extends SdkSetting with a map of custom parameters. Its builder makes a new ConfigParams from an
 * existing one in one of three ways: with a new user id, with a new environment, or as a copy that
 * holds new collections. Each of these methods sets every field on the builder itself and then
 * calls build(). Each call therefore needs its own ConfigParamsBuilder, and TabConfigApiImpl
 * creates a new one every time.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ConfigParams extends SdkSetting{
  private final Map<String, Object> customParams;

  Map<String, Object> getCustomParams() {
    return customParams;
  }

  private ConfigParams(ConfigParamsBuilder koala) {
    super(koala);
    customParams = koala.customParams;
  }

  static class ConfigParamsBuilder extends SdkSetting.SettingBuilder<ConfigParamsBuilder, ConfigParams> {
    /**
     * Stays ConfigDefaults.EMPTY_OBJECT_MAP unless setCustomParams is called, and that setter
     * stores whatever it is given, null included.
     */
    private Map<String, Object> customParams = ConfigDefaults.EMPTY_OBJECT_MAP;

    public ConfigParams build() {
      return new ConfigParams(this);
    }

    ConfigParamsBuilder setCustomParams(Map<String, Object> customParams) {
      this.customParams = customParams;
      return this;
    }

    /**
     * Takes every field from dsc except the user id, which becomes name. The collections are
     * passed on as dsc returns them, and no new containers are made here, unlike in duplicate.
     */
    protected ConfigParams copyWithName(ConfigParams dsc, String name) {
      return setAppKey(dsc.getAppKey())
      .setAppVersion(dsc.getAppVersion())
      .setAppId(dsc.getAppId())
      .setUserId(name)
      .setEnvironment(dsc.getEnvironment())
      .setTimeoutSeconds(dsc.getTimeoutSeconds())
      .setDebugEnabled(dsc.isDebugEnabled())
      .setRealTimeEnabled(dsc.isRealTimeEnabled())
      .setWhiteList(dsc.getWhiteList())
      .setParams(dsc.getParams())
      .setHeaders(dsc.getHeaders())
      .setExtras(dsc.getExtras())
      .setCustomParams(dsc.getCustomParams())
      .build();
    }

    /**
     * Works like copyWithName, but it keeps the user id and replaces the environment with a deep
     * copy of the one given.
     */
    protected ConfigParams copyWithEnvironment(ConfigParams dsc, TabEnvironment environment) {
      return setAppKey(dsc.getAppKey())
          .setAppVersion(dsc.getAppVersion())
          .setAppId(dsc.getAppId())
          .setUserId(dsc.getUserId())
          .setEnvironment(TabEnvironment.deepCopy(environment))
          .setTimeoutSeconds(dsc.getTimeoutSeconds())
          .setDebugEnabled(dsc.isDebugEnabled())
          .setRealTimeEnabled(dsc.isRealTimeEnabled())
          .setWhiteList(dsc.getWhiteList())
          .setParams(dsc.getParams())
          .setHeaders(dsc.getHeaders())
          .setExtras(dsc.getExtras())
          .setCustomParams(dsc.getCustomParams())
          .build();
    }

    /**
     * Makes a copy whose collections are new top-level containers, so later changes to src's sets
     * and maps do not show in the result. A null whitelist, params or customParams becomes a
     * shared ConfigDefaults constant, while null headers and extras become new empty
     * ConcurrentHashMaps. Non-null params, headers and extras first pass through
     * LogMessageFormatter.normalizeMap.
     */
    protected ConfigParams duplicate(ConfigParams src) {
      TabEnvironment environment = TabEnvironment.deepCopy(src.getEnvironment());
      Set<String> whiteList = src.getWhiteList();
      if (whiteList == null) {
        whiteList = ConfigDefaults.EMPTY_SET;
      } else {
        whiteList = new HashSet<>(whiteList);
      }
      Map<String, String> params = src.getParams();
      if (params == null) {
        params = ConfigDefaults.EMPTY_STRING_MAP;
      } else {
        params = new HashMap<>(LogMessageFormatter.normalizeMap(params));
      }
      Map<String, String> headers = src.getHeaders();
      if (headers == null) {
        // Headers and extras in the result are always ConcurrentHashMaps, even when src had none.
        headers = new ConcurrentHashMap<>();
      } else {
        headers = new ConcurrentHashMap<>(LogMessageFormatter.normalizeMap(headers));
      }
      Map<String, String> extras = src.getExtras();
      if (extras == null) {
        extras = new ConcurrentHashMap<>();
      } else {
        extras = new ConcurrentHashMap<>(LogMessageFormatter.normalizeMap(extras));
      }
      Map<String, Object> customParams = src.getCustomParams();
      if (customParams == null) {
        customParams = ConfigDefaults.EMPTY_OBJECT_MAP;
      } else {
        customParams = new HashMap<>(customParams);
      }
      return setAppKey(src.getAppKey())
          .setAppVersion(src.getAppVersion())
          .setAppId(src.getAppId())
          .setUserId(src.getUserId())
          .setEnvironment(environment)
          .setTimeoutSeconds(src.getTimeoutSeconds())
          .setDebugEnabled(src.isDebugEnabled())
          .setRealTimeEnabled(src.isRealTimeEnabled())
          .setWhiteList(whiteList)
          .setParams(params)
          .setHeaders(headers)
          .setExtras(extras)
          .setCustomParams(customParams)
          .build();
    }

    @Override
    protected ConfigParamsBuilder self() {
      return this;
    }
  }
}
