/*
 * Read side of the config: each getter looks up one key and returns its value as the named type.
 * getConfigInfoByKey returns the whole TabConfigInfo for that key.
 */
package com.tencent.tab.sdk.core.export.api;

import com.tencent.tab.sdk.core.impl.TabConfigInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads remote config values by key; a missing key gives the default of its type.
 */
public interface ITabConfigData {
    /**
     * Fallbacks are declared only for the object-typed getters. As interface constants, each of
     * these four is a single instance shared by all users.
     */
    String DEFAULT_VALUE_STRING = "";
    byte[] DEFAULT_VALUE_BYTES = new byte[0];
    JSONArray DEFAULT_VALUE_JSON_ARRAY = new JSONArray();
    JSONObject DEFAULT_VALUE_JSON_OBJECT = new JSONObject();

    boolean getBoolByKey(String key);

    byte[] getBytesByKey(String key);

    TabConfigInfo getConfigInfoByKey(String key);

    TabConfigInfo getConfigInfoByKey(String key, boolean isAutoReport);

    double getDoubleByKey(String key);

    float getFloatByKey(String key);

    int getIntByKey(String key);

    JSONArray getJSONArrayByKey(String key);

    JSONObject getJSONObjectByKey(String key);

    long getLongByKey(String key);

    String getStringByKey(String key);
}
