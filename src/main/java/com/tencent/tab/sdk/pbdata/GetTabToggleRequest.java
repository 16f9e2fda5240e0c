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
 * Asks for the toggles of an app, from a version on.
 */
public final class GetTabToggleRequest extends Message<GetTabToggleRequest, GetTabToggleRequest.Builder> {
    public static final ProtoAdapter<GetTabToggleRequest> ADAPTER = new Adapter();

    public final DeviceType platform;
    public final String sdk_version;
    public final String language;
    public final String app_id;
    public final String app_key;
    public final String guid;
    public final java.util.List<String> scene_ids;
    public final java.util.Map<String, String> profiles;
    public final java.util.Map<String, String> model_server_params;
    public final java.util.Map<String, String> extra_params;
    public final Long toggle_version;
    public final java.util.List<String> toggle_keys;

    public GetTabToggleRequest(DeviceType platform, String sdk_version, String language, String app_id, String app_key, String guid, java.util.List<String> scene_ids, java.util.Map<String, String> profiles, java.util.Map<String, String> model_server_params, java.util.Map<String, String> extra_params, Long toggle_version, java.util.List<String> toggle_keys, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.platform = platform;
        this.sdk_version = sdk_version;
        this.language = language;
        this.app_id = app_id;
        this.app_key = app_key;
        this.guid = guid;
        this.scene_ids = Internal.immutableCopyOf("scene_ids", scene_ids);
        this.profiles = Internal.immutableCopyOf("profiles", profiles);
        this.model_server_params = Internal.immutableCopyOf("model_server_params", model_server_params);
        this.extra_params = Internal.immutableCopyOf("extra_params", extra_params);
        this.toggle_version = toggle_version;
        this.toggle_keys = Internal.immutableCopyOf("toggle_keys", toggle_keys);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.platform = platform;
        builder.sdk_version = sdk_version;
        builder.language = language;
        builder.app_id = app_id;
        builder.app_key = app_key;
        builder.guid = guid;
        builder.scene_ids = scene_ids;
        builder.profiles = profiles;
        builder.model_server_params = model_server_params;
        builder.extra_params = extra_params;
        builder.toggle_version = toggle_version;
        builder.toggle_keys = toggle_keys;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTabToggleRequest)) {
            return false;
        }
        GetTabToggleRequest o = (GetTabToggleRequest) other;
        return unknownFields().equals(o.unknownFields())
                && java.util.Objects.equals(platform, o.platform)
                && java.util.Objects.equals(sdk_version, o.sdk_version)
                && java.util.Objects.equals(language, o.language)
                && java.util.Objects.equals(app_id, o.app_id)
                && java.util.Objects.equals(app_key, o.app_key)
                && java.util.Objects.equals(guid, o.guid)
                && java.util.Objects.equals(scene_ids, o.scene_ids)
                && java.util.Objects.equals(profiles, o.profiles)
                && java.util.Objects.equals(model_server_params, o.model_server_params)
                && java.util.Objects.equals(extra_params, o.extra_params)
                && java.util.Objects.equals(toggle_version, o.toggle_version)
                && java.util.Objects.equals(toggle_keys, o.toggle_keys);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(unknownFields(), platform, sdk_version, language, app_id, app_key, guid, scene_ids, profiles, model_server_params, extra_params, toggle_version, toggle_keys);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (platform != null) {
            builder.append(", platform=").append(platform);
        }
        if (sdk_version != null) {
            builder.append(", sdk_version=").append(sdk_version);
        }
        if (language != null) {
            builder.append(", language=").append(language);
        }
        if (app_id != null) {
            builder.append(", app_id=").append(app_id);
        }
        if (app_key != null) {
            builder.append(", app_key=").append(app_key);
        }
        if (guid != null) {
            builder.append(", guid=").append(guid);
        }
        if (scene_ids != null) {
            builder.append(", scene_ids=").append(scene_ids);
        }
        if (profiles != null) {
            builder.append(", profiles=").append(profiles);
        }
        if (model_server_params != null) {
            builder.append(", model_server_params=").append(model_server_params);
        }
        if (extra_params != null) {
            builder.append(", extra_params=").append(extra_params);
        }
        if (toggle_version != null) {
            builder.append(", toggle_version=").append(toggle_version);
        }
        if (toggle_keys != null) {
            builder.append(", toggle_keys=").append(toggle_keys);
        }
        return builder.replace(0, Math.min(2, builder.length()), "GetTabToggleRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GetTabToggleRequest, Builder> {
        public DeviceType platform;
        public String sdk_version;
        public String language;
        public String app_id;
        public String app_key;
        public String guid;
        public java.util.List<String> scene_ids = Internal.newMutableList();
        public java.util.Map<String, String> profiles = Internal.newMutableMap();
        public java.util.Map<String, String> model_server_params = Internal.newMutableMap();
        public java.util.Map<String, String> extra_params = Internal.newMutableMap();
        public Long toggle_version;
        public java.util.List<String> toggle_keys = Internal.newMutableList();

        public Builder platform(DeviceType platform) {
            this.platform = platform;
            return this;
        }

        public Builder sdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder app_key(String app_key) {
            this.app_key = app_key;
            return this;
        }

        public Builder guid(String guid) {
            this.guid = guid;
            return this;
        }

        public Builder scene_ids(java.util.List<String> scene_ids) {
            Internal.checkElementsNotNull(scene_ids);
            this.scene_ids = scene_ids;
            return this;
        }

        public Builder profiles(java.util.Map<String, String> profiles) {
            this.profiles = profiles;
            return this;
        }

        public Builder model_server_params(java.util.Map<String, String> model_server_params) {
            this.model_server_params = model_server_params;
            return this;
        }

        public Builder extra_params(java.util.Map<String, String> extra_params) {
            this.extra_params = extra_params;
            return this;
        }

        public Builder toggle_version(Long toggle_version) {
            this.toggle_version = toggle_version;
            return this;
        }

        public Builder toggle_keys(java.util.List<String> toggle_keys) {
            Internal.checkElementsNotNull(toggle_keys);
            this.toggle_keys = toggle_keys;
            return this;
        }

        @Override
        public GetTabToggleRequest build() {
            return new GetTabToggleRequest(platform, sdk_version, language, app_id, app_key, guid, scene_ids, profiles, model_server_params, extra_params, toggle_version, toggle_keys, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<GetTabToggleRequest> {
        private final ProtoAdapter<java.util.Map<String, String>> profiles = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        private final ProtoAdapter<java.util.Map<String, String>> model_server_params = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        private final ProtoAdapter<java.util.Map<String, String>> extra_params = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTabToggleRequest.class);
        }

        @Override
        public int encodedSize(GetTabToggleRequest value) {
            return value.unknownFields().size()
                    + DeviceType.ADAPTER.encodedSizeWithTag(1, value.platform)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sdk_version)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.language)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.app_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.app_key)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.guid)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.scene_ids)
                    + profiles.encodedSizeWithTag(8, value.profiles)
                    + model_server_params.encodedSizeWithTag(9, value.model_server_params)
                    + extra_params.encodedSizeWithTag(10, value.extra_params)
                    + ProtoAdapter.INT64.encodedSizeWithTag(11, value.toggle_version)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(12, value.toggle_keys);
        }

        @Override
        public void encode(ProtoWriter writer, GetTabToggleRequest value) throws IOException {
            DeviceType.ADAPTER.encodeWithTag(writer, 1, value.platform);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sdk_version);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.language);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.app_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.app_key);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.guid);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.scene_ids);
            profiles.encodeWithTag(writer, 8, value.profiles);
            model_server_params.encodeWithTag(writer, 9, value.model_server_params);
            extra_params.encodeWithTag(writer, 10, value.extra_params);
            ProtoAdapter.INT64.encodeWithTag(writer, 11, value.toggle_version);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 12, value.toggle_keys);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTabToggleRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.platform(DeviceType.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.sdk_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.language(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.app_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.app_key(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.guid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.scene_ids.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.profiles.putAll(profiles.decode(reader));
                        break;
                    case 9:
                        builder.model_server_params.putAll(model_server_params.decode(reader));
                        break;
                    case 10:
                        builder.extra_params.putAll(extra_params.decode(reader));
                        break;
                    case 11:
                        builder.toggle_version(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 12:
                        builder.toggle_keys.add(ProtoAdapter.STRING.decode(reader));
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
        public GetTabToggleRequest redact(GetTabToggleRequest value) {
            return value.newBuilder().clearUnknownFields().build();
        }
    }
}
