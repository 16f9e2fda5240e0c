/*
 * A toggle-typed DataRoller that adds only its log tag; it passes the constructor arguments,
 * including the roll callback, unchanged to DataRoller and takes all other behaviour from it.
 */
package com.tencent.tab.sdk.core.impl;

final class TabToggleDataRoller
        extends
        DataRoller<TabDataConfig,
                TabDependInjector,
                TabToggleComponentContext,
                TabToggleEventType,
                ToggleEventManager,
                TabToggleDataType,
                String,
                TabToggleInfo> {

    TabToggleDataRoller(
            TabDataConfig setting,
            TabDependInjector depInjector,
            TabToggleComponentContext storeContext,
            DataRoller.RollCallback rollCallback
    ) {
        super(setting, depInjector, storeContext, rollCallback);
    }

    @Override protected String getTag() {
        return "TabToggleDataRoller";
    }
}
