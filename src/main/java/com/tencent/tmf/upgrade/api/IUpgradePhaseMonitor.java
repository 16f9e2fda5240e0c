package com.tencent.tmf.upgrade.api;

/** The last upgrade stage (IUpgradeReporter.STAGE_*) reported, 0 before any. */
public interface IUpgradePhaseMonitor {
    int getCurrentStage();
}
