/*
 * Wires the upgrade module in one call. setProtocolType must come before init: init binds the
 * given IShark, picks a requester and reporter pair by protocol type, records the type in the
 * key-value profile, then builds an UpgradeConfig and passes it to UpgradeCenter.init. The
 * remaining getters forward to UpgradeCenter or to the impl reporter singleton.
 */
package com.tencent.tmf.upgrade.api;

import android.content.Context;
import android.util.Log;

import com.tencent.tmf.profile.api.ProfileManager;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.upgrade.impl.UpgradeReporter;
import com.tencent.tmf.upgrade.utils.UpgradeSharkBinder;

import upgrade.UpgradeReporter2;
import upgrade.UpgradeReporterImpl;
import upgrade.UpgradeRequesterImpl;

public class UpgradeService {

    /**
     * Read only by init; changing it later does not swap the already registered requester and
     * reporter.
     */
    private static int protocolType = 1;

    public static void setProtocolType(int protocolType) {
        UpgradeService.protocolType = protocolType;
    }

    /**
     * 业务初始化Tmf的版本升级模块
     */

    public static void init(Context context, IShark shark, int buildNo) {
        // Bound before anything is built, so the shark instance is already in place when the
        // requester and reporter are created.
        UpgradeSharkBinder.bind(shark);
        IUpgradeRequester requester = null;
        IUpgradeReporter reporter = null;
        // Type 1 picks the first pair and type 2 the second; any other value leaves both null.
        if (protocolType == 1) {
            requester = new upgrade.UpgradeRequester();
            reporter = new UpgradeReporter2();
            //通过kvProfile记录协议类型
            ProfileManager.getKeyValueProfileService().setKVProfileInt(2043, protocolType - 1);
            // The profile value stored above is protocolType - 1, so type 1 stores 0 and type 2
            // stores 1.
            Log.i("TMF_Upgrade", "应用升级,旧协议模块初始化!!!");
        } else if (protocolType == 2) {
            requester = new UpgradeRequesterImpl();
            reporter = new UpgradeReporterImpl();
            //通过kvProfile记录协议类型
            ProfileManager.getKeyValueProfileService().setKVProfileInt(2043, protocolType - 1);
            Log.i("TMF_Upgrade", "应用升级,新协议模块初始化!!!");
        }
        // With an unknown protocolType the requester is null, so build throws and UpgradeCenter
        // keeps its previous state.
        UpgradeCenter.init(
                UpgradeConfig.builder(context)
                        .setBuildNo(buildNo)
                        .setUpgradeRequester(requester)
                        .setUpgradeReporter(reporter)
                        .build()
        );
    }

    public static IUpgradeChecker getUpgradeChecker() {
        return UpgradeCenter.getUpgradeChecker();
    }

    /**
     * Returns the impl singleton directly rather than going through UpgradeCenter.
     */
    public static UpgradeReporter getUpgradeReporter() {
        return UpgradeReporter.getInstance();
    }

    public static IUpgradePhaseMonitor getUpgradePhaseMonitor() {
        return UpgradeCenter.getUpgradePhaseMonitor();
    }
}
