package com.tencent.tab.sdk.pbdata;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * One toggle: its key, status and experiment.
 */
public final class ToggleInfo extends Message<ToggleInfo, ToggleInfo.Builder> {
    public static final ProtoAdapter<ToggleInfo> ADAPTER = new Adapter();

    public final String key;
    public final ToggleStatus status;
    public final GrayPolicyInfo exp_data;

    public ToggleInfo(String key, ToggleStatus status, GrayPolicyInfo exp_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.key = key;
        this.status = status;
        this.exp_data = exp_data;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = key;
        builder.status = status;
        builder.exp_data = exp_data;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ToggleInfo)) {
            return false;
        }
        ToggleInfo o = (ToggleInfo) other;
        return unknownFields().equals(o.unknownFields())
                && java.util.Objects.equals(key, o.key)
                && java.util.Objects.equals(status, o.status)
                && java.util.Objects.equals(exp_data, o.exp_data);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(unknownFields(), key, status, exp_data);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (key != null) {
            builder.append(", key=").append(key);
        }
        if (status != null) {
            builder.append(", status=").append(status);
        }
        if (exp_data != null) {
            builder.append(", exp_data=").append(exp_data);
        }
        return builder.replace(0, Math.min(2, builder.length()), "ToggleInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ToggleInfo, Builder> {
        public String key;
        public ToggleStatus status;
        public GrayPolicyInfo exp_data;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder status(ToggleStatus status) {
            this.status = status;
            return this;
        }

        public Builder exp_data(GrayPolicyInfo exp_data) {
            this.exp_data = exp_data;
            return this;
        }

        @Override
        public ToggleInfo build() {
            return new ToggleInfo(key, status, exp_data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<ToggleInfo> {

        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ToggleInfo.class);
        }

        @Override
        public int encodedSize(ToggleInfo value) {
            return value.unknownFields().size()
                    + ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
                    + ToggleStatus.ADAPTER.encodedSizeWithTag(2, value.status)
                    + GrayPolicyInfo.ADAPTER.encodedSizeWithTag(3, value.exp_data);
        }

        @Override
        public void encode(ProtoWriter writer, ToggleInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
            ToggleStatus.ADAPTER.encodeWithTag(writer, 2, value.status);
            GrayPolicyInfo.ADAPTER.encodeWithTag(writer, 3, value.exp_data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ToggleInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.key(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.status(ToggleStatus.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.exp_data(GrayPolicyInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ToggleInfo redact(ToggleInfo value) {
            return value.newBuilder().clearUnknownFields().build();
        }
    }
}
