/*
 * Size tiers for laying out the player interface; each constant's ordinal follows the declaration
 * order.
 */
package com.tencent.qqlive.plugin.common;

/**
 * 播放器界面的尺寸档位。
 */
public enum UISizeType {
    REGULAR,
    LARGE,
    HUGE,
    MAX
}
