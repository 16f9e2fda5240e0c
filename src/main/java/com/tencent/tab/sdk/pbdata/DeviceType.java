package com.tencent.tab.sdk.pbdata;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Platform of the device that asks for toggles or remote config.
 */
public enum DeviceType implements WireEnum {
    DEVICE_TYPE_ANDROID(1);

    public static final ProtoAdapter<DeviceType> ADAPTER = new EnumAdapter<DeviceType>(DeviceType.class) {
        @Override
        protected DeviceType fromValue(int value) {
            return DeviceType.fromValue(value);
        }
    };

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    public static DeviceType fromValue(int value) {
        for (DeviceType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
