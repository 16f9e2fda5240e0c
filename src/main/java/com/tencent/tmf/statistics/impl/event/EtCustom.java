package com.tencent.tmf.statistics.impl.event;

import java.util.HashMap;
import java.util.Map;

/** A custom event with its labels and parameters, and a duration for a timed one (-1 otherwise). */
public class EtCustom extends Et {
    public String ei;
    public int du = -1;
    public Map<String, String> lbl;
    public Map<String, String> kv;

    public EtCustom() {
        super(3);
    }

    @Override
    protected Map<String, Object> content() {
        Map<String, Object> m = new HashMap<>();
        m.put("ei", ei);
        m.put("du", du);
        m.put("lbl", lbl);
        m.put("kv", kv);
        return m;
    }
}
