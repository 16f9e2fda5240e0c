package com.tencent.tab.sdk.core.export.injector.report;

/**
 * Sends the SDK's expose and auto-report events.
 */
public interface ITabReport {
    boolean reportBeaconEvent(TabBeaconReportInfo reportInfo);
}
