/*
 * Process-wide static slot holding one IVmtTraceBridge; getBridge returns null until setBridge is
 * called, and each later call replaces it.
 */
package app.trace;

import com.tencent.qqlive.modules.vb.playerplugin.export.trace.IVmtTraceBridge;

public class TraceBridgeHolder {

    private static IVmtTraceBridge sBridge;

    public static void setBridge(IVmtTraceBridge bridge) {
        sBridge = bridge;
    }

    public static IVmtTraceBridge getBridge() {
        return sBridge;
    }
}
