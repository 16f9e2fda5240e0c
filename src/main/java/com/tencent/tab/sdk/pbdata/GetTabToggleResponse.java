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
 * The toggles of an app at a version, with the server control.
 */
public final class GetTabToggleResponse extends Message<GetTabToggleResponse, GetTabToggleResponse.Builder> {
    public static final ProtoAdapter<GetTabToggleResponse> ADAPTER = new Adapter();

    public final ServerResponseStatus status;
    public final Long version;
    public final java.util.Map<String, ToggleInfo> toggles;
    public final ControlData control_data;

    public GetTabToggleResponse(ServerResponseStatus status, Long version, java.util.Map<String, ToggleInfo> toggles, ControlData control_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = status;
        this.version = version;
        this.toggles = Internal.immutableCopyOf("toggles", toggles);
        this.control_data = control_data;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        builder.version = version;
        builder.toggles = toggles;
        builder.control_data = control_data;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTabToggleResponse)) {
            return false;
        }
        GetTabToggleResponse o = (GetTabToggleResponse) other;
        return unknownFields().equals(o.unknownFields())
                && java.util.Objects.equals(status, o.status)
                && java.util.Objects.equals(version, o.version)
                && java.util.Objects.equals(toggles, o.toggles)
                && java.util.Objects.equals(control_data, o.control_data);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(unknownFields(), status, version, toggles, control_data);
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
        if (toggles != null) {
            builder.append(", toggles=").append(toggles);
        }
        if (control_data != null) {
            builder.append(", control_data=").append(control_data);
        }
        return builder.replace(0, Math.min(2, builder.length()), "GetTabToggleResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GetTabToggleResponse, Builder> {
        public ServerResponseStatus status;
        public Long version;
        public java.util.Map<String, ToggleInfo> toggles = Internal.newMutableMap();
        public ControlData control_data;

        public Builder status(ServerResponseStatus status) {
            this.status = status;
            return this;
        }

        public Builder version(Long version) {
            this.version = version;
            return this;
        }

        public Builder toggles(java.util.Map<String, ToggleInfo> toggles) {
            this.toggles = toggles;
            return this;
        }

        public Builder control_data(ControlData control_data) {
            this.control_data = control_data;
            return this;
        }

        @Override
        public GetTabToggleResponse build() {
            return new GetTabToggleResponse(status, version, toggles, control_data, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<GetTabToggleResponse> {
        private final ProtoAdapter<java.util.Map<String, ToggleInfo>> toggles = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ToggleInfo.ADAPTER);

        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTabToggleResponse.class);
        }

        @Override
        public int encodedSize(GetTabToggleResponse value) {
            return value.unknownFields().size()
                    + ServerResponseStatus.ADAPTER.encodedSizeWithTag(1, value.status)
                    + ProtoAdapter.INT64.encodedSizeWithTag(2, value.version)
                    + toggles.encodedSizeWithTag(3, value.toggles)
                    + ControlData.ADAPTER.encodedSizeWithTag(4, value.control_data);
        }

        @Override
        public void encode(ProtoWriter writer, GetTabToggleResponse value) throws IOException {
            ServerResponseStatus.ADAPTER.encodeWithTag(writer, 1, value.status);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.version);
            toggles.encodeWithTag(writer, 3, value.toggles);
            ControlData.ADAPTER.encodeWithTag(writer, 4, value.control_data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTabToggleResponse decode(ProtoReader reader) throws IOException {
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
                        builder.toggles.putAll(toggles.decode(reader));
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
        public GetTabToggleResponse redact(GetTabToggleResponse value) {
            return value.newBuilder().clearUnknownFields().build();
        }
    }
}
