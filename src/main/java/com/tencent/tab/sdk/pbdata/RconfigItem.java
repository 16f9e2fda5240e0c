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
 * One remote config item: its key, value as text, experiment and condition.
 */
public final class RconfigItem extends Message<RconfigItem, RconfigItem.Builder> {
    public static final ProtoAdapter<RconfigItem> ADAPTER = new Adapter();

    public final String key;
    public final String value;
    public final GrayPolicyInfo exp_data;
    public final Integer condition_id;

    public RconfigItem(String key, String value, GrayPolicyInfo exp_data, Integer condition_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.key = key;
        this.value = value;
        this.exp_data = exp_data;
        this.condition_id = condition_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = key;
        builder.value = value;
        builder.exp_data = exp_data;
        builder.condition_id = condition_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RconfigItem)) {
            return false;
        }
        RconfigItem o = (RconfigItem) other;
        return unknownFields().equals(o.unknownFields())
                && java.util.Objects.equals(key, o.key)
                && java.util.Objects.equals(value, o.value)
                && java.util.Objects.equals(exp_data, o.exp_data)
                && java.util.Objects.equals(condition_id, o.condition_id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(unknownFields(), key, value, exp_data, condition_id);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (key != null) {
            builder.append(", key=").append(key);
        }
        if (value != null) {
            builder.append(", value=").append(value);
        }
        if (exp_data != null) {
            builder.append(", exp_data=").append(exp_data);
        }
        if (condition_id != null) {
            builder.append(", condition_id=").append(condition_id);
        }
        return builder.replace(0, Math.min(2, builder.length()), "RconfigItem{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<RconfigItem, Builder> {
        public String key;
        public String value;
        public GrayPolicyInfo exp_data;
        public Integer condition_id;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder exp_data(GrayPolicyInfo exp_data) {
            this.exp_data = exp_data;
            return this;
        }

        public Builder condition_id(Integer condition_id) {
            this.condition_id = condition_id;
            return this;
        }

        @Override
        public RconfigItem build() {
            return new RconfigItem(key, value, exp_data, condition_id, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<RconfigItem> {

        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RconfigItem.class);
        }

        @Override
        public int encodedSize(RconfigItem value) {
            return value.unknownFields().size()
                    + ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.value)
                    + GrayPolicyInfo.ADAPTER.encodedSizeWithTag(3, value.exp_data)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.condition_id);
        }

        @Override
        public void encode(ProtoWriter writer, RconfigItem value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value);
            GrayPolicyInfo.ADAPTER.encodeWithTag(writer, 3, value.exp_data);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.condition_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RconfigItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.key(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.value(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.exp_data(GrayPolicyInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.condition_id(ProtoAdapter.INT32.decode(reader));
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
        public RconfigItem redact(RconfigItem value) {
            return value.newBuilder().clearUnknownFields().build();
        }
    }
}
