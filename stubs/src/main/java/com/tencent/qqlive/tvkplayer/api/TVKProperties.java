/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

import java.util.HashMap;
import java.util.Map;

public class TVKProperties {
    private final Map<String, String> mProperties = new HashMap<>();

    public void put(String key, String value) {
        mProperties.put(key, value);
    }

    public void putAll(TVKProperties properties) {
        if (properties != null) {
            mProperties.putAll(properties.mProperties);
        }
    }

    public String get(String key) {
        return mProperties.get(key);
    }

    public Map<String, String> getPropertiesMap() {
        return mProperties;
    }
}
