package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.injector.report.TabBeaconReportInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the report events of remote config items: the automatic report of a read item and its expose
 * report. Both carry the TAB app ID, the guid, and the item's key, value, experiment and condition.
 */
final class TabReportEventFactory {
    static final String EVENT_CONFIG_AUTO_REPORT = "tab_config_auto_report";
    static final String EVENT_CONFIG_EXPOSE = "tab_config_expose";

    private TabReportEventFactory() {
    }

    static TabBeaconReportInfo createConfigEvent(String appId, String guid, TabConfigInfo info) {
        return create(EVENT_CONFIG_AUTO_REPORT, appId, guid, info);
    }

    static TabBeaconReportInfo createExposeEvent(String appId, String guid, TabConfigInfo info) {
        return create(EVENT_CONFIG_EXPOSE, appId, guid, info);
    }

    private static TabBeaconReportInfo create(String eventName, String appId, String guid, TabConfigInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("guid", guid);
        params.put("key", info.getKey());
        params.put("value", info.getValue());
        params.put("exp_id", LogMessageFormatter.stringOrDefault(info.getExperimentId(), ""));
        params.put("exp_name", LogMessageFormatter.stringOrDefault(info.getExperimentName(), ""));
        params.put("condition_id", LogMessageFormatter.stringOrDefault(info.getConditionId(), ""));
        return new TabBeaconReportInfo.Builder()
                .appKey(appId)
                .eventName(eventName)
                .eventParams(params)
                .build();
    }
}
