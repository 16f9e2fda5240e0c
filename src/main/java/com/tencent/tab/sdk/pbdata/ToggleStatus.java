package com.tencent.tab.sdk.pbdata;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Whether a toggle is on for this device.
 */
public enum ToggleStatus implements WireEnum {
    TOGGLE_STATUS_OFF(0),
    TOGGLE_STATUS_ON(1);

    public static final ProtoAdapter<ToggleStatus> ADAPTER = new EnumAdapter<ToggleStatus>(ToggleStatus.class) {
        @Override
        protected ToggleStatus fromValue(int value) {
            return ToggleStatus.fromValue(value);
        }
    };

    private final int value;

    ToggleStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    public static ToggleStatus fromValue(int value) {
        for (ToggleStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
