/*
 * Player view layers with explicit integer values 0 to 5.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.export.view;

/**
 * 播放器 View 的层级，自下而上排列。
 */
public enum VMTLayerEnum {
    VIDEO_BACKGROUND_LAYER(0),
    VIDEO_LAYER(1),
    UPPER_VIDEO_LAYER(2),
    BELOW_CONTROL_BAR_LAYER(3),
    CONTROL_BAR_LAYER(4),
    FLOATING_LAYER(5);

    /**
     * value() gives an order that does not rely on ordinal(), so reordering the constants keeps
     * each layer's number.
     */
    private final int mValue;

    VMTLayerEnum(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
