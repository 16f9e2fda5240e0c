/*
 * Decodes the protobuf remote-config response into per-key TabConfigInfo entries and a
 * ControlInfo, and converts both to and from bytes for storage. Each builder and decoder returns
 * null on null or undecodable input instead of throwing. Control fields missing from the message
 * are filled with defaults before the report interval is normalised. Stored config bytes are
 * rebuilt through the same buildConfigInfo path as live responses, so both kinds of entry carry
 * key, value and default the same way.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.squareup.wire.Wire;
import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBytesResponse;
import com.tencent.tab.sdk.pbdata.ControlData;
import com.tencent.tab.sdk.pbdata.GetTabRemoteConfigResponse;
import com.tencent.tab.sdk.pbdata.RconfigItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置响应解析器
 */
final class TabConfigResponseParser {

    /**
     * 解析配置响应，返回GetTabRemoteConfigResponse
     *
     * @param data 网络响应数据
     * @return 配置响应实体，解析失败返回null
     */
    static GetTabRemoteConfigResponse parseResponse(Object data) {
        // Anything other than a TabNetworkBytesResponse, including null, is treated as no
        // response.
        if (!(data instanceof TabNetworkBytesResponse)) {
            return null;
        }
        byte[] bytes = ((TabNetworkBytesResponse) data).getData();
        if (bytes == null) {
            return null;
        }
        // Decode errors from malformed bytes are swallowed and returned as null, the same result
        // as a missing body.
        try {
            return GetTabRemoteConfigResponse.ADAPTER.decode(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取配置版本
     *
     * @param response 配置响应
     * @return 版本号
     */
    static long getVersion(GetTabRemoteConfigResponse response) {
        // A missing version field reads as 0.
        if (response != null && response.version != null) {
            return response.version;
        }
        return 0;
    }

    /**
     * 构建配置数据Map
     *
     * @param response 配置响应
     * @param mapData  默认值Map
     * @return 配置数据Map
     */
    static ConcurrentHashMap<String, TabConfigInfo> buildConfigMap(
            GetTabRemoteConfigResponse response, Map<String, Object> mapData) {
        // Null means there is nothing to apply, while a response whose data map is empty yields an
        // empty map, so callers can tell the two cases apart.
        if (response == null || response.data == null) {
            return null;
        }
        ConcurrentHashMap<String, TabConfigInfo> newDataMap = new ConcurrentHashMap<>();
        for (Map.Entry<String, RconfigItem> itemEntry : response.data.entrySet()) {
            if (itemEntry == null) {
                continue;
            }
            String key = itemEntry.getKey();
            RconfigItem rawData = itemEntry.getValue();
            if (TextUtils.isEmpty(key) || rawData == null) {
                continue;
            }
            // The caller's default for this key is attached to the entry so a typed getter can
            // fall back to it. Keys absent from mapData, or a null mapData, give a null default.
            Object defaultValue = mapData == null ? null : mapData.get(key);
            TabConfigInfo config = buildConfigInfo(key, rawData, defaultValue);
            if (config == null) {
                continue;
            }
            newDataMap.put(key, config);
        }
        return newDataMap;
    }

    /**
     * 构建单项配置信息
     *
     * @param key          配置Key
     * @param rawData      原始配置项
     * @param defaultValue 默认值
     * @return 配置信息
     */
    static TabConfigInfo buildConfigInfo(String key, RconfigItem rawData, Object defaultValue) {
        if (TextUtils.isEmpty(key) || rawData == null) {
            return null;
        }
        // A missing value field becomes the empty string, so every built info has a non-null value
        // string.
        String valueString = Wire.get(rawData.value, "");
        return new TabConfigInfo.Builder()
                .data(rawData)
                .key(key)
                .value(valueString)
                .defaultValue(defaultValue)
                .build();
    }

    /**
     * 构建控制配置信息
     *
     * @param response 配置响应
     * @return 控制配置信息
     */
    static ControlInfo buildControlConfig(GetTabRemoteConfigResponse response) {
        if (response == null || response.control_data == null) {
            return null;
        }
        return buildControlConfigFromData(response.control_data);
    }

    /**
     * 从ControlData构建控制配置
     *
     * @param data 控制数据
     * @return 控制配置信息
     */
    static ControlInfo buildControlConfigFromData(ControlData data) {
        if (data == null) {
            return null;
        }
        // Absent fields take defaults: reporting off, a refresh duration of 600 and the message's
        // default report interval, which is then normalised.
        boolean enableReport = Wire.get(data.enable_report, Boolean.FALSE);
        int refreshDuration = Wire.get(data.refresh_duration, 600);
        int reportTimeInterval = Wire.get(data.report_time_interval, ControlData.DEFAULT_REPORT_TIME_INTERVAL);
        reportTimeInterval = normalizeInterval(reportTimeInterval);

        ControlInfo configInfo = new ControlInfo();
        configInfo.set(data, enableReport, refreshDuration, reportTimeInterval);
        return configInfo;
    }

    /**
     * 编码配置信息为字节数组
     *
     * @param info 配置信息
     * @return 字节数组，编码失败返回null
     */
    static byte[] encodeConfigInfo(TabConfigInfo info) {
        if (info == null) {
            return null;
        }
        // The info's stored protobuf message is encoded, not its derived fields, so
        // decodeConfigInfo can rebuild the same entry.
        Message data = info.getData();
        if (data == null) {
            return null;
        }
        try {
            return data.encode();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 编码控制配置信息为字节数组
     *
     * @param info 控制配置信息
     * @return 字节数组
     */
    static byte[] encodeControlConfig(ControlInfo info) {
        if (info == null) {
            return null;
        }
        Message data = info.getData();
        if (data == null) {
            return null;
        }
        try {
            return data.encode();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解码字节数组为配置信息
     *
     * @param data         字节数据
     * @param defaultValue 默认值
     * @return 配置信息
     */
    static TabConfigInfo decodeConfigInfo(byte[] data, Object defaultValue) {
        if (data == null) {
            return null;
        }
        RconfigItem rconfigItem = null;
        try {
            rconfigItem = RconfigItem.ADAPTER.decode(data);
        } catch (Exception ignored) {
        }
        if (rconfigItem == null) {
            return null;
        }
        // The key comes from inside the decoded item rather than from the caller, so an item
        // encoded with an empty key makes buildConfigInfo return null.
        return buildConfigInfo(rconfigItem.key, rconfigItem, defaultValue);
    }

    /**
     * 解码字节数组为控制配置信息
     *
     * @param data 字节数据
     * @return 控制配置信息
     */
    static ControlInfo decodeControlConfig(byte[] data) {
        if (data == null) {
            return null;
        }
        ControlData controlData = null;
        try {
            controlData = ControlData.ADAPTER.decode(data);
        } catch (Exception ignored) {
        }
        if (controlData == null) {
            return null;
        }
        // A stored control message goes through the same builder as a live one, so the defaults
        // and interval normalisation apply again.
        return buildControlConfigFromData(controlData);
    }

    /**
     * 规范化间隔时间
     *
     * @param interval 输入间隔
     * @return 规范化后的间隔
     */
    private static int normalizeInterval(int interval) {
        // Positive values pass through, 0 maps to 60 and any negative value maps to 0. For
        // example, -5 becomes 0 and 120 stays 120.
        if (interval > 0) {
            return interval;
        }
        if (interval == 0) {
            return 60;
        }
        return 0;
    }

}
