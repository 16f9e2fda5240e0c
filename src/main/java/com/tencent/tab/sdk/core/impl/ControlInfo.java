/*
 * Mutable holder for the control data returned with remote config, a report switch, and roll and
 * report intervals. Writes go through the synchronized set and reset, while the getters read the
 * fields without locking. equals and hashCode both cover all four fields.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.pbdata.ControlData;

final class ControlInfo {
  /**
   * Shared null default that reset and resetToDefaults both put into data.
   */
  public static final ControlData defaultData = null;
  private ControlData data;
  private boolean enableReport;
  private int rollInterval;
  private int reportInterval;

  /**
   * Restores data to null, report to off, the roll interval to 600 (10 * 60) and the report
   * interval to 60. These are the same values that reset assigns field by field.
   */
  void resetToDefaults() {
    set(defaultData, false, 10 * 60, 60);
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

  @Override
  public boolean equals(Object obj) {
    boolean flag = true;
    if(this == obj)
      return true;
    if(obj == null || ControlInfo.class != obj.getClass())
      return false;
    if(enableReport != ((ControlInfo) (obj)).enableReport || rollInterval != ((ControlInfo) (obj)).rollInterval || reportInterval != ((ControlInfo) (obj)).reportInterval || !LogMessageFormatter.isEqual(data, ((ControlInfo) (obj)).data))
      flag = false;
    return flag;
  }

  synchronized void reset() {
    data = defaultData;
    enableReport = false;
    rollInterval = 600;
    reportInterval = 60;
  }

  @Override
  public int hashCode() {
    ControlData controldata = data;
    Object aobj[] = new Object[4];
    aobj[0] = controldata;
    aobj[1] = Boolean.valueOf(enableReport);
    aobj[2] = Integer.valueOf(rollInterval);
    aobj[3] = Integer.valueOf(reportInterval);
    return LogMessageFormatter.hash(aobj);
  }

  @Override
  public String toString() {
    String dataText;
    if(data == null)
      dataText = "null";
    else
      dataText = "value";
    return (new StringBuilder("TabConfigControlInfo {  mData = ")).append(dataText).append(", mEnableReport = ").append(enableReport).append(", mRollInterval = ").append(rollInterval).append(", mReportInterval = ").append(reportInterval).append("  }").toString();
  }

  synchronized void set(ControlData data, boolean enableReport, int rollInterval, int reportInterval) {
    this.data = data;
    this.enableReport = enableReport;
    this.rollInterval = rollInterval;
    this.reportInterval = reportInterval;
  }

  /**
   * Starts in the default state through resetToDefaults.
   */
  ControlInfo() {
    resetToDefaults();
  }
}
