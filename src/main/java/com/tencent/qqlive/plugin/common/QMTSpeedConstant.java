/*
 * Holds the normal playback speed, a tolerant check for whether a speed equals it, and the string
 * resource used for the speed button text.
 */
package com.tencent.qqlive.plugin.common;

/**
 * 倍速相关的常量。
 */
public class QMTSpeedConstant {
    public static final float DEFAULT_SPEED = 1.0f;

    public static boolean isDefaultSpeed(float speed) {
        // The 0.001 tolerance lets float results such as 1.0000001f still count as the default
        // speed.
        return Math.abs(speed - DEFAULT_SPEED) < 0.001f;
    }

    /**
     * 倍速按钮的文字：默认倍速显示“倍速”，其他倍速显示“倍速”后再接具体倍数。
     */
    public static int getSpeedText(float speed) {
        return R.string.control_btn_play_speed;
    }
}
