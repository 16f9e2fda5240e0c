/*
 * Exposes ITabConfig by forwarding every call, with its arguments unchanged, to the
 * TabConfigApiImpl held in the component field. Results, including any null values or booleans,
 * come back from the component as they are. The facade adds no checks, defaults or locking of its
 * own.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabConfig;
import com.tencent.tab.sdk.core.export.listener.ITabConfigEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabConfigInfoListener;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

final class TabConfigFacade
    extends ComponentFacade<
    ConfigParams,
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
    TabConfigDataManager,
    TabConfigApiImpl> 
implements ITabConfig {

  TabConfigFacade(ConfigParams setting, TabDependInjector dependInjector) {
    super(setting, dependInjector);
  }

  @Override
  public void addConfigEventListener(ITabConfigEventListener itabconfigeventlistener) {
    component.addConfigEventListener(itabconfigeventlistener);
  }

  @Override
  public void addConfigInfoListener(String s, ITabConfigInfoListener itabconfiginfolistener) {
    // Adding and removing listeners reaches the event manager through TabConfigApiImpl.
    component.addConfigInfoListener(s, itabconfiginfolistener);
  }

  @Override
  public boolean getBoolByKey(String s) {
    // Every typed getter resolves in the data manager behind TabConfigApiImpl; the facade neither
    // converts nor defaults any value.
    return component.getBoolByKey(s);
  }

  @Override
  public byte[] getBytesByKey(String s) {
    return component.getBytesByKey(s);
  }

  @Override
  public TabConfigInfo getConfigInfoByKey(String s) {
    return component.getConfigInfoByKey(s);
  }

  @Override
  public double getDoubleByKey(String s) {
    return component.getDoubleByKey(s);
  }

  @Override
  public float getFloatByKey(String s) {
    return component.getFloatByKey(s);
  }

  @Override
  public int getIntByKey(String s) {
    return component.getIntByKey(s);
  }

  @Override
  public JSONArray getJSONArrayByKey(String s) {
    return component.getJSONArrayByKey(s);
  }

  @Override
  public JSONObject getJSONObjectByKey(String s) {
    return component.getJSONObjectByKey(s);
  }

  @Override
  public long getLongByKey(String s) {
    return component.getLongByKey(s);
  }

  @Override
  public String getStringByKey(String s) {
    return component.getStringByKey(s);
  }

  @Override
  public void refresh(ITabRefreshListener itabrefreshlistener) {
    // Refresh goes through TabConfigApiImpl to the data manager's refresh, with the same listener.
    component.refresh(itabrefreshlistener);
  }

  @Override
  public void removeConfigEventListener(ITabConfigEventListener itabconfigeventlistener) {
    component.removeConfigEventListener(itabconfigeventlistener);
  }

  @Override
  public void removeConfigInfoListener(String s, ITabConfigInfoListener itabconfiginfolistener) {
    component.removeConfigInfoListener(s, itabconfiginfolistener);
  }

  @Override
  public boolean reportExpose(TabConfigInfo configInfo) {
    // The result of the exposure report comes from the data manager and is returned as is.
    return component.reportExpose(configInfo);
  }

  @Override
  protected TabConfigApiImpl createComponent(ConfigParams setting, TabDependInjector dependInjector) {
    return new TabConfigApiImpl(setting, dependInjector);
  }

  @Override
  public TabConfigInfo getConfigInfoByKey(String key, boolean isExposure) {
    // The two-argument form keeps the exposure flag and passes it down to the data manager.
    return component.getConfigInfoByKey(key, isExposure);
  }
}
