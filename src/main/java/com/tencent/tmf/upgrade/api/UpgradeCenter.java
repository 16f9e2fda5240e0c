/*
 * Static registry for the upgrade module. init copies the requester and reporter out of an
 * UpgradeConfig and hands the build number to UpgradeSettings; until it runs, getUpgradeRequester
 * and getUpgradeReporter return null. The checker and phase monitor are singletons fetched on
 * demand.
 */
package com.tencent.tmf.upgrade.api;

import com.tencent.tmf.upgrade.impl.UpgradeChecker;
import com.tencent.tmf.upgrade.impl.UpgradePhaseTracker;
import com.tencent.tmf.upgrade.impl.UpgradeSettings;

public class UpgradeCenter {

    private static IUpgradeRequester requester;
    private static IUpgradeReporter reporter;


    /**
     * Calling it again replaces the previous requester, reporter and build number.
     */
    public static void init(UpgradeConfig config) {
        requester = config.getUpgradeRequester();
        reporter = config.getUpgradeReporter();
        UpgradeSettings.setBuildNo(config.getBuildNo());
    }

    public static IUpgradeChecker getUpgradeChecker() {
        return UpgradeChecker.getInstance();
    }

    public static IUpgradePhaseMonitor getUpgradePhaseMonitor() {
        return UpgradePhaseTracker.getInstance();
    }

    public static IUpgradeRequester getUpgradeRequester() {
        return requester;
    }

    public static IUpgradeReporter getUpgradeReporter() {
        return reporter;
    }
}
