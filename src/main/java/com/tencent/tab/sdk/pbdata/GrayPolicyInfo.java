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
 * The experiment (gray policy) a toggle or config item comes from.
 */
public final class GrayPolicyInfo extends Message<GrayPolicyInfo, GrayPolicyInfo.Builder> {
    public static final ProtoAdapter<GrayPolicyInfo> ADAPTER = new Adapter();

    public final Integer sGrayPolicyId;
    public final String expName;

    public GrayPolicyInfo(Integer sGrayPolicyId, String expName, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sGrayPolicyId = sGrayPolicyId;
        this.expName = expName;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sGrayPolicyId = sGrayPolicyId;
        builder.expName = expName;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GrayPolicyInfo)) {
            return false;
        }
        GrayPolicyInfo o = (GrayPolicyInfo) other;
        return unknownFields().equals(o.unknownFields())
                && java.util.Objects.equals(sGrayPolicyId, o.sGrayPolicyId)
                && java.util.Objects.equals(expName, o.expName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(unknownFields(), sGrayPolicyId, expName);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (sGrayPolicyId != null) {
            builder.append(", sGrayPolicyId=").append(sGrayPolicyId);
        }
        if (expName != null) {
            builder.append(", expName=").append(expName);
        }
        return builder.replace(0, Math.min(2, builder.length()), "GrayPolicyInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GrayPolicyInfo, Builder> {
        public Integer sGrayPolicyId;
        public String expName;

        public Builder sGrayPolicyId(Integer sGrayPolicyId) {
            this.sGrayPolicyId = sGrayPolicyId;
            return this;
        }

        public Builder expName(String expName) {
            this.expName = expName;
            return this;
        }

        @Override
        public GrayPolicyInfo build() {
            return new GrayPolicyInfo(sGrayPolicyId, expName, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<GrayPolicyInfo> {

        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GrayPolicyInfo.class);
        }

        @Override
        public int encodedSize(GrayPolicyInfo value) {
            return value.unknownFields().size()
                    + ProtoAdapter.INT32.encodedSizeWithTag(1, value.sGrayPolicyId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.expName);
        }

        @Override
        public void encode(ProtoWriter writer, GrayPolicyInfo value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.sGrayPolicyId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.expName);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GrayPolicyInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.sGrayPolicyId(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.expName(ProtoAdapter.STRING.decode(reader));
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
        public GrayPolicyInfo redact(GrayPolicyInfo value) {
            return value.newBuilder().clearUnknownFields().build();
        }
    }
}
