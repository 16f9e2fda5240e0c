/*
 * Converts between toggle protobuf messages, decoded with Wire adapters, and the SDK's
 * TabToggleInfo and TabToggleControlInfo objects. A network reply is decoded to
 * GetTabToggleResponse and then split into a toggle map, control info and a version. Single
 * toggles and control data can also be decoded from bytes and encoded back, by re-encoding the
 * message each object wraps. Decode and encode failures are swallowed and show up as a null
 * result, and missing input also gives null, or 0 for the version.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.squareup.wire.Wire;
import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBytesResponse;
import com.tencent.tab.sdk.pbdata.ControlData;
import com.tencent.tab.sdk.pbdata.GetTabToggleResponse;
import com.tencent.tab.sdk.pbdata.ToggleInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class TabToggleConverter {

    /**
     * Returns null unless the input is a TabNetworkBytesResponse with non-null data that decodes
     * cleanly.
     */
    static GetTabToggleResponse parseToggleResponse(Object responseData) {
        if (!(responseData instanceof TabNetworkBytesResponse)) {
            return null;
        }
        TabNetworkBytesResponse response =
                (TabNetworkBytesResponse)responseData;

        byte[] data = response.getData();
        if (data == null) {
            return null;
        }

        GetTabToggleResponse toggleResponse = null;

        try {

            // Any decode exception is ignored, leaving toggleResponse null.
            toggleResponse = GetTabToggleResponse.ADAPTER.decode(data);

        } catch (Exception ignore) {
        }

        return toggleResponse;
    }

    /**
     * Returns null when the response or its toggles map is null. Entries with an empty key or a
     * null value are skipped, so a reply with one blank key and two good entries gives a map of
     * two.
     */
    static ConcurrentHashMap<String, TabToggleInfo> toToggleMap(
            GetTabToggleResponse response
    ) {
        if (response == null || response.toggles == null) {
            return null;
        }

        Map<String, ToggleInfo> toggles = response.toggles;
        ConcurrentHashMap<String, TabToggleInfo> map =
                new ConcurrentHashMap<>();

        Set<Map.Entry<String, ToggleInfo>> entries = toggles.entrySet();

        for (Map.Entry<String, ToggleInfo> entry : entries) {
            if (entry == null) {
                continue;
            }

            // The map key, not the key field inside ToggleInfo, becomes the entry's key and its
            // union key.
            String key = entry.getKey();
            ToggleInfo info = entry.getValue();
            if (TextUtils.isEmpty(key) || info == null) {
                continue;
            }

            TabToggleInfo toggleInfo = toToggleInfo(key, info);

            if (toggleInfo == null) {
                continue;
            }

            map.put(key, toggleInfo);
        }

        return map;
    }

    static TabToggleControlInfo toControlInfo(GetTabToggleResponse response) {
        if (response == null || response.control_data == null) {
            return null;
        }

        return convertControlData(response.control_data);
    }

    /**
     * Gives 0 when the response or its version field is absent.
     */
    static long getVersion(GetTabToggleResponse response) {
        return response != null && response.version != null ? response.version
                : 0L;
    }

    /**
     * The raw ToggleInfo is kept as the data, which is what encodeToggleInfo later re-encodes.
     */
    static TabToggleInfo toToggleInfo(String unionKey, ToggleInfo info) {
        if (TextUtils.isEmpty(unionKey) || info == null) {
            return null;
        }

        return new TabToggleInfo.Builder()
                .setData(info)
                .setKey(unionKey)
                .setStatus(info.status)
                .build();
    }

    static TabToggleInfo parseToggleInfo(byte[] data) {
        if (data == null) {
            return null;
        }

        ToggleInfo toggle = null;

        try {
            toggle = ToggleInfo.ADAPTER.decode(data);

        } catch (Exception ignore) {
        }

        if (toggle == null) {
            return null;
        }

        // The union key here is the key field decoded from the bytes, so a toggle stored without a
        // key decodes to null.
        return toToggleInfo(toggle.key, toggle);
    }

    /**
     * Gives null when there is no info, no wrapped message, or encoding throws.
     */
    static byte[] encodeToggleInfo(TabToggleInfo info) {
        if (info == null) {
            return null;
        }

        Message data = info.getData();
        if (data == null) {
            return null;
        }

        try {
            return data.encode();
        } catch (Exception ignore) {
            return null;
        }
    }

    static TabToggleControlInfo parseControlData(byte[] data) {
        if (data == null) {
            return null;
        }

        ControlData controlData = null;

        try {
            controlData = ControlData.ADAPTER.decode(data);
        } catch (Exception ignore) {
        }

        if (controlData == null) {
            return null;
        }

        return convertControlData(controlData);
    }

    static byte[] encodeControlInfo(TabToggleControlInfo info) {
        if (info == null) {
            return null;
        }

        Message data = info.getData();
        if (data == null) {
            return null;
        }

        try {
            return data.encode();
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Missing fields take defaults through Wire.get: reporting off, a refresh duration of 600, and
     * a report interval of ControlData's default before it is normalized.
     */
    static TabToggleControlInfo convertControlData(ControlData controlData) {
        if (controlData == null) {
            return null;
        }

        boolean enableReport =
                Wire.get(controlData.enable_report, Boolean.FALSE);

        int refreshDuration =
                Wire.get(controlData.refresh_duration, 600);

        int reportTimeInterval = ControlData.DEFAULT_REPORT_TIME_INTERVAL;

        reportTimeInterval = Wire.get(controlData.report_time_interval,
                reportTimeInterval);

        reportTimeInterval =
                normalizeReportInterval(reportTimeInterval);

        TabToggleControlInfo info = new TabToggleControlInfo();

        info.set(controlData, enableReport, refreshDuration,
                reportTimeInterval);

        return info;
    }

    /**
     * Positive values pass through, 0 becomes 60 and negatives become 0; for example 30 gives 30,
     * 0 gives 60 and -5 gives 0.
     */
    static int normalizeReportInterval(int reportTimeInterval) {
        if (reportTimeInterval > 0) {
            return reportTimeInterval;
        }

        if (reportTimeInterval == 0) {
            return 60;
        }

        return 0;
    }
}
