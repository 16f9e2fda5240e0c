/*
 * Static helpers used across the SDK. The five-argument format prefixes a message with its
 * environment, app, scene and guid. Several pairs, such as format and emptyToDefault, isEqual and
 * objectsEqual, and hash and hashOf, are plain aliases of each other. copyMap turns any map, even
 * null, into a fresh HashMap that holds no null keys or values.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Small helpers of the TAB SDK: log lines that name the instance, defaults for empty values, equality and
 * hashes, and map copies without null keys or values.
 */
public final class LogMessageFormatter {
    private LogMessageFormatter() {
    }

    /**
     * Each part prints through string concatenation, so nulls show as "null". For example,
     * RELEASE, "a1", "s1", "g1" and "start" give "[RELEASE, a1, s1, g1] start".
     */
    static String format(TabEnvironment environment, String appId, String sceneId, String guid, String message) {
        return "[" + environment + ", " + appId + ", " + sceneId + ", " + guid + "] " + message;
    }

    static String buildLogMessage(TabEnvironment environment, String appId, String sceneId, String guid,
                                  String message) {
        return format(environment, appId, sceneId, guid, message);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so both take the default;
     * stringOrDefault replaces only null.
     */
    static String format(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    static String emptyToDefault(String value, String defaultValue) {
        return format(value, defaultValue);
    }

    static String stringOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    static byte[] bytesOrDefault(byte[] value, byte[] defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static <T> T valueOrDefault(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * A value that is not positive takes the default.
     */
    static int intOrDefault(int value, int defaultValue) {
        // Zero and negatives take the default, so intOrDefault(0, 30) gives 30 and intOrDefault(5,
        // 30) gives 5.
        return value <= 0 ? defaultValue : value;
    }

    static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    static boolean objectsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * The hash depends on argument order and allows nulls, so hash("a", null) and hash(null, "a")
     * usually differ.
     */
    static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    static int hashOf(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * A copy without null keys or values (a ConcurrentHashMap takes neither).
     */
    static <K, V> Map<K, V> copyMap(Map<K, V> map) {
        // A new map is made even for null input, so callers can always modify the result without
        // touching the source.
        Map<K, V> copy = new HashMap<>();
        if (map == null) {
            return copy;
        }
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }

    static <K, V> Map<K, V> normalizeMap(Map<K, V> map) {
        return copyMap(map);
    }

    /**
     * The default locale's language code, such as "en", read anew on each call.
     */
    static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
