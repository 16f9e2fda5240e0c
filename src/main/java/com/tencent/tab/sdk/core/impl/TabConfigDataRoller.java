/*
 * Roller for configuration data that adds nothing to DataRoller beyond its type binding and log
 * tag.
 */
package com.tencent.tab.sdk.core.impl;

final class TabConfigDataRoller
        extends DataRoller<ConfigParams, TabDependInjector, ConfigComponentContext, TabConfigEventType,
        TabConfigEventManager, TabConfigDataType, String, TabConfigInfo> {

    TabConfigDataRoller(ConfigParams setting, TabDependInjector injector, ConfigComponentContext context, RollCallback callback) {
        super(setting, injector, context, callback);
    }

    @Override
    protected String getTag() {
        return "TabConfigDataRoller";
    }

}
