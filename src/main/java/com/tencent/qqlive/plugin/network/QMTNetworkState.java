/*
 * Maps an APN to a coarse network state that carries a mobile flag. WIFI and ETHERNET become WIFI,
 * and any other APN is resolved by asking the system whether a mobile network is active;
 * getNetworkState never returns MOBILE_CARRIER_FREE.
 */
package com.tencent.qqlive.plugin.network;

import com.tencent.qqlive.utils.APN;

import app.capability.NetworkStatus;

public enum QMTNetworkState {
    WIFI(false),
    MOBILE_CARRIER_FREE(true),
    MOBILE(true),
    NO_NETWORK(false);

    private final boolean mIsMobile;

    QMTNetworkState(boolean isMobile) {
        mIsMobile = isMobile;
    }

    public static QMTNetworkState getNetworkState(APN apn) {
        // The specific value of any non-WIFI, non-ETHERNET APN is ignored, and the system check
        // decides between MOBILE and NO_NETWORK.
        switch (apn) {
            case ETHERNET:
            case WIFI:
                return WIFI;
            default:
                // 其他网络类型由系统状态判断是否为移动网络
                return handleSpecialAPNBySystem();
        }
    }

    private static QMTNetworkState handleSpecialAPNBySystem() {
        if (NetworkStatus.isMobileNetwork()) {
            return MOBILE;
        }
        return NO_NETWORK;
    }

    public boolean isMobile() {
        return mIsMobile;
    }
}
