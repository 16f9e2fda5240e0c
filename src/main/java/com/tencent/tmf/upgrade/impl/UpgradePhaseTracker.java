/*
 * Keeps the last stage passed to onStage. UpgradeReporter calls onStage before each report, even
 * when no report is sent.
 */
package com.tencent.tmf.upgrade.impl;

import com.tencent.tmf.upgrade.api.IUpgradePhaseMonitor;

/** Follows the stages the upgrade reporter reports. */
public class UpgradePhaseTracker implements IUpgradePhaseMonitor {
    private static final UpgradePhaseTracker INSTANCE = new UpgradePhaseTracker();
    /**
     * Volatile so readers on any thread see the latest stage; it reads 0 until the first report.
     */
    private volatile int stage;

    public static UpgradePhaseTracker getInstance() {
        return INSTANCE;
    }

    void onStage(int stage) {
        this.stage = stage;
    }

    @Override
    public int getCurrentStage() {
        return stage;
    }
}
