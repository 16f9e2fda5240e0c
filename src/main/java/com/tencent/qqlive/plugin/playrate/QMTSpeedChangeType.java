/*
 * Int constants that tag where a speed change came from.
 */
package com.tencent.qqlive.plugin.playrate;

/**
 * 倍速变化的来源。
 */
public class QMTSpeedChangeType {
    /**
     * 用户选择的倍速。
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * 长按快进临时设置的倍速，换片后要恢复。
     */
    public static final int TYPE_FAST_SEEK = 1;

    /**
     * Only TYPE_FAST_SEEK returns true; TYPE_NORMAL and any unknown value return false.
     */
    public static boolean isNeedResetSpeed(int speedChangeType) {
        return speedChangeType == TYPE_FAST_SEEK;
    }
}
