/*
 * Holds the control part of a toggle response: a ControlData payload, a report flag and roll and
 * report intervals, starting at null, false, 600 and 60. Writes go through the synchronized set
 * and reset, while the getters read the fields without locking.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.pbdata.ControlData;

/**
 * 管理GetTabToggle回包中的Control信息
 */
final class TabToggleControlInfo {
    public static final ControlData DEFAULT_DATA = null;

    private ControlData data;
    private boolean enableReport;
    private int rollInterval;
    private int reportInterval;

    TabToggleControlInfo() {
        resetDefaults();
    }

    /**
     * Sets the same values as reset, but through set.
     */
    void resetDefaults() {
        set(DEFAULT_DATA, false, 600, 60);
    }

    ControlData getData() {
        return data;
    }

    int getReportInterval() {
        return reportInterval;
    }

    int getRollInterval() {
        return rollInterval;
    }

    boolean isEnableReport() {
        return enableReport;
    }

    synchronized void set(ControlData data, boolean enableReport, int rollInterval, int reportInterval) {
        this.data = data;
        this.enableReport = enableReport;
        this.rollInterval = rollInterval;
        this.reportInterval = reportInterval;
    }

    /**
     * Compares all four fields, with data checked through LogMessageFormatter.objectsEqual;
     * hashCode uses the same four, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object controlInfo) {
        if (this == controlInfo) return true;
        if (controlInfo == null || TabToggleControlInfo.class != controlInfo.getClass())
            return false;
        TabToggleControlInfo other = (TabToggleControlInfo) controlInfo;
        return this.enableReport == other.enableReport
                && this.rollInterval == other.rollInterval
                && this.reportInterval == other.reportInterval
                && LogMessageFormatter.objectsEqual(this.data, other.data);
    }

    @Override
    public int hashCode() {
        return LogMessageFormatter.hashOf(data, enableReport, rollInterval, reportInterval);
    }

    synchronized void reset() {
        data = DEFAULT_DATA;
        enableReport = false;
        rollInterval = 600;
        reportInterval = 60;
    }

    /**
     * Shows only whether data is null, never its content.
     */
    @Override
    public String toString() {
        return "TabToggleControlInfo {"
                + "  mData = " + (data == null ? "null" : "value")
                + ", mEnableReport = " + enableReport
                + ", mRollInterval = " + rollInterval
                + ", mReportInterval = " + reportInterval
                + "  }";
    }
}
