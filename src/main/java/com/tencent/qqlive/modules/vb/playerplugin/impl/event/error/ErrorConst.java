/*
 * Groups two integer player error codes as public static constants for comparison against error
 * codes.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.error;

public class ErrorConst {
    /**
     * 快速播放需要重新播放
     */
    public static final int ERROR_QUICK_NEED_REPLAYER = 1300061;

    /**
     * IP被封禁
     */
    public static final int ERROR_IP_FORBIDDEN = 1300080;
}
