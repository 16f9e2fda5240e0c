package com.tencent.tab.sdk.pbdata;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Status of a TAB server answer.
 */
public enum ServerResponseStatus implements WireEnum {
    RES_STATUS_SUCCESS(0),
    RES_STATUS_FAILED(1);

    public static final ProtoAdapter<ServerResponseStatus> ADAPTER = new EnumAdapter<ServerResponseStatus>(ServerResponseStatus.class) {
        @Override
        protected ServerResponseStatus fromValue(int value) {
            return ServerResponseStatus.fromValue(value);
        }
    };

    private final int value;

    ServerResponseStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    public static ServerResponseStatus fromValue(int value) {
        for (ServerResponseStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
