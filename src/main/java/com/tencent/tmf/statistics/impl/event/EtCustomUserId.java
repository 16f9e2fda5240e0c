package com.tencent.tmf.statistics.impl.event;

import java.util.HashMap;
import java.util.Map;

/** The app's own user id with the user's details. */
public class EtCustomUserId extends Et {
    public String cui;
    public Map<String, String> lbl;

    public EtCustomUserId() {
        super(5);
    }

    @Override
    protected Map<String, Object> content() {
        Map<String, Object> m = new HashMap<>();
        m.put("cui", cui);
        m.put("lbl", lbl);
        return m;
    }
}
