/*
 * Records each stage in UpgradePhaseTracker, then sends it with the stored upgrade's ids when both
 * a stored upgrade and a configured reporter exist.
 */
package com.tencent.tmf.upgrade.impl;

import com.tencent.tmf.upgrade.api.IUpgradeReporter;
import com.tencent.tmf.upgrade.api.UpgradeCenter;
import com.tencent.tmf.upgrade.api.UpgradeInfo;

/** Reports a stage (IUpgradeReporter.STAGE_*) of the upgrade being offered now, through the configured reporter. */
public class UpgradeReporter {
    private static final UpgradeReporter INSTANCE = new UpgradeReporter();

    public static UpgradeReporter getInstance() {
        return INSTANCE;
    }

    public void reportUpgradeStage(int stage) {
        // The tracker is updated first, so the stage is tracked even when nothing is sent.
        UpgradePhaseTracker.getInstance().onStage(stage);
        UpgradeInfo info = UpgradeConfigStore.getInstance().getCurrent();
        IUpgradeReporter reporter = UpgradeCenter.getUpgradeReporter();
        // Without a stored upgrade or a configured reporter the stage is tracked but not sent.
        if (info == null || reporter == null) {
            return;
        }
        // Only the identifying ids are copied; title, URL and version do not go into the report.
        IUpgradeReporter.UpgradeReportInfo report = new IUpgradeReporter.UpgradeReportInfo();
        report.taskId = info.taskId;
        report.taskSeqNo = info.taskSeqNo;
        report.cmdId = info.cmdId;
        report.conchSeqNo = info.conchSeqNo;
        report.pushId = info.pushId;
        report.traceId = info.traceId;
        reporter.reportUpgradeStage(report, stage);
    }
}
