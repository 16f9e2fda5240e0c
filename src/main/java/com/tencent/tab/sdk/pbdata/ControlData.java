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
 * Server control of the SDK: reporting, and the refresh and report intervals in seconds.
 */
public final class ControlData extends Message<ControlData, ControlData.Builder> {
    public static final ProtoAdapter<ControlData> ADAPTER = new Adapter();

    public static final Integer DEFAULT_REPORT_TIME_INTERVAL = 600;

    public final Boolean enable_report;
    public final Integer refresh_duration;
    public final Integer report_time_interval;

    public ControlData(Boolean enable_report, Integer refresh_duration, Integer report_time_interval, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.enable_report = enable_report;
        this.refresh_duration = refresh_duration;
        this.report_time_interval = report_time_interval;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.enable_report = enable_report;
        builder.refresh_duration = refresh_duration;
        builder.report_time_interval = report_time_interval;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ControlData)) {
            return false;
        }
        ControlData o = (ControlData) other;
        return unknownFields().equals(o.unknownFields())
                && java.util.Objects.equals(enable_report, o.enable_report)
                && java.util.Objects.equals(refresh_duration, o.refresh_duration)
                && java.util.Objects.equals(report_time_interval, o.report_time_interval);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(unknownFields(), enable_report, refresh_duration, report_time_interval);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (enable_report != null) {
            builder.append(", enable_report=").append(enable_report);
        }
        if (refresh_duration != null) {
            builder.append(", refresh_duration=").append(refresh_duration);
        }
        if (report_time_interval != null) {
            builder.append(", report_time_interval=").append(report_time_interval);
        }
        return builder.replace(0, Math.min(2, builder.length()), "ControlData{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ControlData, Builder> {
        public Boolean enable_report;
        public Integer refresh_duration;
        public Integer report_time_interval;

        public Builder enable_report(Boolean enable_report) {
            this.enable_report = enable_report;
            return this;
        }

        public Builder refresh_duration(Integer refresh_duration) {
            this.refresh_duration = refresh_duration;
            return this;
        }

        public Builder report_time_interval(Integer report_time_interval) {
            this.report_time_interval = report_time_interval;
            return this;
        }

        @Override
        public ControlData build() {
            return new ControlData(enable_report, refresh_duration, report_time_interval, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<ControlData> {

        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ControlData.class);
        }

        @Override
        public int encodedSize(ControlData value) {
            return value.unknownFields().size()
                    + ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enable_report)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.refresh_duration)
                    + ProtoAdapter.INT32.encodedSizeWithTag(3, value.report_time_interval);
        }

        @Override
        public void encode(ProtoWriter writer, ControlData value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enable_report);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.refresh_duration);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.report_time_interval);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ControlData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.enable_report(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 2:
                        builder.refresh_duration(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.report_time_interval(ProtoAdapter.INT32.decode(reader));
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
        public ControlData redact(ControlData value) {
            return value.newBuilder().clearUnknownFields().build();
        }
    }
}
