/*
 * Supplies the config-specific parts that BaseDataStore needs: the event manager it builds, a log
 * tag, the data type class and a key check. Keys are strings and values are TabConfigInfo. A key
 * counts as valid only when it is non-null and non-empty.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

final class ConfigComponentContext extends BaseDataStore<ConfigParams, TabDependInjector, TabConfigEventType, TabConfigEventManager,
        TabConfigDataType, String, TabConfigInfo> {
  protected TabConfigEventManager createData(ConfigParams setting, TabDependInjector dependInjector) {
    return new TabConfigEventManager(setting, dependInjector);
  }

  @Override
  protected TabConfigEventManager createEventManager(ConfigParams sdksetting, TabDependInjector tabdependinjector) {
    return createData(sdksetting, tabdependinjector);
  }

  protected boolean isNonEmpty(String namespace) {
    return !TextUtils.isEmpty(namespace);
  }


  ConfigComponentContext(ConfigParams configParams, TabDependInjector dependInjector) {
    super(configParams, dependInjector);
  }

  @Override
  protected String getTag() {
    return "TabConfigComponentContext";
  }

  @Override
  protected Class<TabConfigDataType> getDataClass() {
    return TabConfigDataType.class;
  }

  @Override
  protected boolean isValidKey(String o) {
    return isNonEmpty(o);
  }
}
