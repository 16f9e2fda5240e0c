package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

final class TabToggleComponentContext extends BaseDataStore {

    TabToggleComponentContext(TabDataConfig faceSetting, TabDependInjector injector) {
        super(faceSetting, injector);
    }

    /**
     * The setting must be a TabDataConfig, otherwise the cast throws.
     */
    @Override
    protected BaseEventManager createEventManager(SdkSetting setting, TabDependInjector injector) {
        return createDataHolder((TabDataConfig) setting, injector);
    }

    protected boolean isValidToggleKey(String toggleKey) {
        return !TextUtils.isEmpty(toggleKey);
    }

    @Override
    protected Class<TabToggleDataType> getDataClass() {
        return TabToggleDataType.class;
    }

    /**
     * A non-String key throws ClassCastException. A null key passes the cast and is then rejected
     * as empty.
     */
    @Override
    protected boolean isValidKey(Object key) {
        return isValidToggleKey((String) key);
    }

    @Override
    protected String getTag() {
        return "TabToggleComponentContext";
    }

    protected ToggleEventManager createDataHolder(TabDataConfig faceSetting, TabDependInjector iTabInjector) {
        return new ToggleEventManager(faceSetting, iTabInjector);
    }

}
