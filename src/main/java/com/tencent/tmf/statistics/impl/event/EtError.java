package com.tencent.tmf.statistics.impl.event;

import java.util.HashMap;
import java.util.Map;

/** A tracked error: its type, message, severity, time and the app version it happened in. */
public class EtError extends Et {
    public int crashType;
    public String msg;
    public int severity;
    public long crashTime;
    public String errorType;
    public String appVersion;

    public EtError() {
        super(6);
    }

    @Override
    protected Map<String, Object> content() {
        Map<String, Object> m = new HashMap<>();
        m.put("crashType", crashType);
        m.put("msg", msg);
        m.put("severity", severity);
        m.put("crashTime", crashTime);
        m.put("errorType", errorType);
        m.put("appVersion", appVersion);
        return m;
    }
}
