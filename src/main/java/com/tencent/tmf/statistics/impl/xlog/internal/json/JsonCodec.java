package com.tencent.tmf.statistics.impl.xlog.internal.json;

import com.google.gson.Gson;

/** JSON text of objects and back; null for text that does not parse. */
public class JsonCodec {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
