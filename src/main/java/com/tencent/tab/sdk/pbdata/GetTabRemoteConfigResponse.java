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
 * The remote config items of an app at a version, with the server control.
 */
public final class GetTabRemoteConfigResponse extends Message<GetTabRemoteConfigResponse, GetTabRemoteConfigResponse.Builder> {
    public static final ProtoAdapter<GetTabRemoteConfigResponse> ADAPTER = new Adapter();

    public final ServerResponseStatus status;
    public final Long version;
    public final java.util.Map<String, RconfigItem> data;
    public final ControlData control_data;

    public GetTabRemoteConfigResponse(ServerResponseStatus status, Long version, java.util.Map<String, RconfigItem> data, ControlData control_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = status;
        this.version = version;
        this.data = Internal.immutableCopyOf("data", data);
        this.control_data = control_data;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        builder.version = version;
        builder.data = data;
        builder.control_data = control_data;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTabRemoteConfigResponse)) {
            return false;
        }
        GetTabRemoteConfigResponse o = (GetTabRemoteConfigResponse) other;
        return unknownFields().equals(o.unknownFields())
                && java.util.Objects.equals(status, o.status)
                && java.util.Objects.equals(version, o.version)
                && java.util.Objects.equals(data, o.data)
                && java.util.Objects.equals(control_data, o.control_data);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(unknownFields(), status, version, data, control_data);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (status != null) {
            builder.append(", status=").append(status);
        }
        if (version != null) {
            builder.append(", version=").append(version);
        }
        if (data != null) {
            builder.append(", data=").append(data);
        }
        if (control_data != null) {
            builder.append(", control_data=").append(control_data);
        }
        return builder.replace(0, Math.min(2, builder.length()), "GetTabRemoteConfigResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GetTabRemoteConfigResponse, Builder> {
        public ServerResponseStatus status;
        public Long version;
        public java.util.Map<String, RconfigItem> data = Internal.newMutableMap();
        public ControlData control_data;

        public Builder status(ServerResponseStatus status) {
            this.status = status;
            return this;
        }

        public Builder version(Long version) {
            this.version = version;
            return this;
        }

        public Builder data(java.util.Map<String, RconfigItem> data) {
            this.data = data;
            return this;
        }

        public Builder control_data(ControlData control_data) {
            this.control_data = control_data;
            return this;
        }

        @Override
        public GetTabRemoteConfigResponse build() {
            return new GetTabRemoteConfigResponse(status, version, data, control_data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<GetTabRemoteConfigResponse> {
        private final ProtoAdapter<java.util.Map<String, RconfigItem>> data = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, RconfigItem.ADAPTER);

        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTabRemoteConfigResponse.class);
        }

        @Override
        public int encodedSize(GetTabRemoteConfigResponse value) {
            return value.unknownFields().size()
                    + ServerResponseStatus.ADAPTER.encodedSizeWithTag(1, value.status)
                    + ProtoAdapter.INT64.encodedSizeWithTag(2, value.version)
                    + data.encodedSizeWithTag(3, value.data)
                    + ControlData.ADAPTER.encodedSizeWithTag(4, value.control_data);
        }

        @Override
        public void encode(ProtoWriter writer, GetTabRemoteConfigResponse value) throws IOException {
            ServerResponseStatus.ADAPTER.encodeWithTag(writer, 1, value.status);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.version);
            data.encodeWithTag(writer, 3, value.data);
            ControlData.ADAPTER.encodeWithTag(writer, 4, value.control_data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTabRemoteConfigResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.status(ServerResponseStatus.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.version(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.data.putAll(data.decode(reader));
                        break;
                    case 4:
                        builder.control_data(ControlData.ADAPTER.decode(reader));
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
        public GetTabRemoteConfigResponse redact(GetTabRemoteConfigResponse value) {
            return value.newBuilder().clearUnknownFields().build();
        }
    }
}
