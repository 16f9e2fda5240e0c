/*
 * Implements ITabConfig on top of TabComponent. Value lookups, refresh and exposure reports go to
 * the data manager, while listener registration and removal go to the event manager. The other
 * overrides are factories that build the component context and the TabConfigDataManager. They also
 * derive new ConfigParams when the user id or environment changes or a copy is needed. Each of
 * those setting methods creates a new ConfigParamsBuilder, because a builder keeps the values of
 * its last call.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabConfig;
import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.listener.ITabConfigEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabConfigInfoListener;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

final class TabConfigApiImpl
    extends TabComponent<ConfigParams,
    TabDependInjector,
    ConfigComponentContext,
    TabConfigEventType,
    TabConfigEventManager,
    TabConfigDataType,
    String,
    TabConfigInfo,
    ControlInfo,
    TabConfigDataStorage,
    RemoteConfigFetcher,
    TabConfigDataRoller,
    TabConfigDataManager> 
implements ITabConfig {

  public TabConfigApiImpl(ConfigParams setting, TabDependInjector dependInjector) {
    super(setting, dependInjector);
  }

  @Override
  public void addConfigEventListener(ITabConfigEventListener itabconfigeventlistener) {
    getEventManager().addConfigEventListener(itabconfigeventlistener);
  }

  @Override
  public void addConfigInfoListener(String s, ITabConfigInfoListener itabconfiginfolistener) {
    // Registers the listener under s; removeConfigInfoListener needs the same s to remove it.
    getEventManager().addConfigInfoListener(s, itabconfiginfolistener);
  }

  @Override
  public boolean getBoolByKey(String s) {
    return getDataManager().getBoolByKey(s);
  }

  @Override
  public byte[] getBytesByKey(String s) {
    return getDataManager().getBytesByKey(s);
  }

  @Override
  public TabConfigInfo getConfigInfoByKey(String s) {
    return getDataManager().getConfigInfoByKey(s);
  }

  @Override
  public double getDoubleByKey(String s) {
    return getDataManager().getDoubleByKey(s);
  }

  @Override
  public float getFloatByKey(String s) {
    return getDataManager().getFloatByKey(s);
  }

  @Override
  public int getIntByKey(String s) {
    return getDataManager().getIntByKey(s);
  }

  @Override
  public JSONArray getJSONArrayByKey(String s) {
    return getDataManager().getJSONArrayByKey(s);
  }

  @Override
  public JSONObject getJSONObjectByKey(String s) {
    return getDataManager().getJSONObjectByKey(s);
  }

  @Override
  public long getLongByKey(String s) {
    return getDataManager().getLongByKey(s);
  }

  @Override
  public String getStringByKey(String s) {
    return getDataManager().getStringByKey(s);
  }

  @Override
  public void refresh(ITabRefreshListener itabrefreshlistener) {
    getDataManager().refresh(itabrefreshlistener);
  }

  @Override
  public void removeConfigEventListener(ITabConfigEventListener itabconfigeventlistener) {
    getEventManager().removeConfigEventListener(itabconfigeventlistener);
  }

  @Override
  public void removeConfigInfoListener(String s, ITabConfigInfoListener itabconfiginfolistener) {
    getEventManager().removeConfigInfoListener(s, itabconfiginfolistener);
  }

  @Override
  public boolean reportExpose(TabConfigInfo configInfo) {
    // Passes the config info to the data manager's reportExpose and returns its boolean result
    // unchanged.
    return getDataManager().reportExpose(configInfo);
  }

  @Override
  protected ConfigComponentContext createComponentContext(ConfigParams setting, TabDependInjector dependInjector) {
    // Context whose createEventManager builds a TabConfigEventManager from the same setting and
    // injector.
    return new ConfigComponentContext(setting, dependInjector);
  }

  @Override
  protected ConfigParams changeGuidSetting(ConfigParams vip, String s) {
    // Same setting, with the user id replaced by s.
    return new ConfigParams.ConfigParamsBuilder().copyWithName(vip, s);
  }

  @Override
  protected ConfigParams changeEnvironmentSetting(ConfigParams vip, TabEnvironment env) {
    // Same setting, with the environment replaced by a deep copy of env.
    return new ConfigParams.ConfigParamsBuilder().copyWithEnvironment(vip, env);
  }

  @Override
  protected ConfigParams copySetting(ConfigParams src) {
    // Copy whose collections are new containers, so the result does not share top-level maps or
    // sets with src.
    return new ConfigParams.ConfigParamsBuilder().duplicate(src);
  }

  @Override
  protected TabConfigDataManager createDataManager(ConfigParams setting, TabDependInjector dependInjector, ConfigComponentContext componentContext) {
    // The data manager gets this component's setting, injector and context.
    return new TabConfigDataManager(setting, dependInjector, componentContext);
  }

  @Override
  protected String getLogTag() {
    return "TabConfigComponent";
  }

  @Override
  public TabConfigInfo getConfigInfoByKey(String key, boolean isExposure) {
    // Variant that passes the exposure flag to the data manager along with the key.
    return getDataManager().getConfigInfoByKey(key, isExposure);
  }
}
