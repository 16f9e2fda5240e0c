package com.tencent.tmf.statistics.impl.event;

import java.util.HashMap;
import java.util.Map;

/** A page view: the page, the page before it, and how long it was shown (ms). */
public class EtPageView extends Et {
    public String pi;
    public String rf;
    public long du;
    public Map<String, String> params;

    public EtPageView() {
        super(2);
    }

    @Override
    protected Map<String, Object> content() {
        Map<String, Object> m = new HashMap<>();
        m.put("pi", pi);
        m.put("rf", rf);
        m.put("du", du);
        m.put("params", params);
        return m;
    }
}
