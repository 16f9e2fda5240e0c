/*
 * Adapts the SDK's report interface to the beacon reporter singleton, turning each report info
 * object into one built ReportEvent and sending it synchronously.
 */
package com.tencent.tab.sdk.core.impl;

import androidx.annotation.NonNull;

import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.report.TabBeaconReportInfo;
import com.tencent.tabbeacon.event.open.EventType;

import beacon.BeaconReporter;
import beacon.ReportEvent;
import beacon.ReportResult;

final class BeaconTabReport implements ITabReport {
    private final BeaconReporter reporter;

    BeaconTabReport() {
        reporter = BeaconReporter.getInstance();
    }

    @Override
    public boolean reportBeaconEvent(@NonNull TabBeaconReportInfo reportInfo) {
        // Real-time reports use the REALTIME event type; all others are sent as NORMAL.
        EventType eventType = reportInfo.isRealTime() ? EventType.REALTIME : EventType.NORMAL;

        ReportResult result = reporter.report(ReportEvent.builder()
                .appKey(reportInfo.getAppKey())
                .eventName(reportInfo.getEventName())
                .eventParams(reportInfo.getEventParams())
                .eventType(eventType)
                .success(reportInfo.isSuccess())
                .build());

        // A null result counts as failure, so true means the reporter returned a result marked
        // successful.
        return result != null && result.isSuccess();
    }
}
