package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.injector.report.TabBeaconReportInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the report events of toggles: the automatic report of a read toggle and its expose report. Both
 * carry the TAB app ID, the guid, and the toggle's key, status and experiment.
 */
final class TabToggleBeaconEventFactory {
    static final String EVENT_TOGGLE_AUTO_REPORT = "tab_toggle_auto_report";
    static final String EVENT_TOGGLE_EXPOSE = "tab_toggle_expose";

    private TabToggleBeaconEventFactory() {
    }

    static TabBeaconReportInfo createAutoReportEvent(String appId, String guid, TabToggleInfo info) {
        return create(EVENT_TOGGLE_AUTO_REPORT, appId, guid, info);
    }

    static TabBeaconReportInfo createExposeEvent(String appId, String guid, TabToggleInfo info) {
        return create(EVENT_TOGGLE_EXPOSE, appId, guid, info);
    }

    private static TabBeaconReportInfo create(String eventName, String appId, String guid, TabToggleInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("guid", guid);
        params.put("key", info.getKey());
        params.put("status", LogMessageFormatter.stringOrDefault(info.getStatus(), ""));
        params.put("exp_id", LogMessageFormatter.stringOrDefault(info.getExperimentId(), ""));
        params.put("exp_name", LogMessageFormatter.stringOrDefault(info.getExperimentName(), ""));
        return new TabBeaconReportInfo.Builder()
                .appKey(appId)
                .eventName(eventName)
                .eventParams(params)
                .build();
    }
}
