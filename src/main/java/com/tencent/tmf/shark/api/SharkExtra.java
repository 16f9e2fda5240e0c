package com.tencent.tmf.shark.api;

import java.util.HashMap;
import java.util.Map;

/** Extra values sent with a request or received with an answer, such as the trace id. */
public class SharkExtra {
    public static final String KEY_TRACE_ID = "traceId";
    private final Map<String, String> extra = new HashMap<>();

    public SharkExtra() {
    }

    public SharkExtra(Map<String, String> values) {
        if (values != null) {
            extra.putAll(values);
        }
    }

    public String getTraceId() {
        return extra.get(KEY_TRACE_ID);
    }

    public SharkExtra putTraceId(String traceId) {
        extra.put(KEY_TRACE_ID, traceId);
        return this;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return extra.toString();
    }
}
