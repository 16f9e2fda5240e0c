/*
 * Each network type carries a fixed code from 0 to 7, returned by getIntValue. isMobile is true
 * for the four numbered generations and MOBILE_UNKNOWN, and false for the other three.
 */
package com.tencent.qqlive.utils;

/**
 * 当前的网络接入类型。
 */
public enum APN {
    NO_NETWORK(0),
    WIFI(1),
    ETHERNET(2),
    MOBILE_2G(3),
    MOBILE_3G(4),
    MOBILE_4G(5),
    MOBILE_5G(6),
    MOBILE_UNKNOWN(7);

    private final int mIntValue;

    APN(int intValue) {
        mIntValue = intValue;
    }

    public int getIntValue() {
        return mIntValue;
    }

    public boolean isMobile() {
        return this == MOBILE_2G || this == MOBILE_3G || this == MOBILE_4G || this == MOBILE_5G
                || this == MOBILE_UNKNOWN;
    }
}
