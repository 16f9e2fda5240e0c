/*
 * Component context for toggles that accepts only non-empty keys and creates a ToggleEventManager
 * from the setting and injector.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

final class TabToggleComponentContext extends BaseDataStore<TabDataConfig, TabDependInjector, TabToggleEventType, ToggleEventManager,
        TabToggleDataType, String, TabToggleInfo> {

    TabToggleComponentContext(TabDataConfig faceSetting, TabDependInjector injector) {
        super(faceSetting, injector);
    }

    @Override
    protected ToggleEventManager createEventManager(TabDataConfig setting, TabDependInjector injector) {
        // Creation is delegated to createDataHolder, which builds a new ToggleEventManager on each
        // call.
        return createDataHolder(setting, injector);
    }

    protected boolean isValidToggleKey(String toggleKey) {
        return !TextUtils.isEmpty(toggleKey);
    }

    @Override
    protected Class<TabToggleDataType> getDataClass() {
        return TabToggleDataType.class;
    }

    /**
     * Any non-null, non-empty key is valid, with no further format check.
     */
    @Override
    protected boolean isValidKey(String key) {
        return isValidToggleKey(key);
    }

    @Override
    protected String getTag() {
        return "TabToggleComponentContext";
    }

    protected ToggleEventManager createDataHolder(TabDataConfig setting, TabDependInjector injector) {
        return new ToggleEventManager(setting, injector);
    }

}
