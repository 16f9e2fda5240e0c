package com.tencent.tmf.statistics.impl.event;

import java.util.HashMap;
import java.util.Map;

/** How long the app stayed in the foreground (ms). */
public class EtAppDisplay extends Et {
    public long du;

    public EtAppDisplay() {
        super(4);
    }

    @Override
    protected Map<String, Object> content() {
        Map<String, Object> m = new HashMap<>();
        m.put("du", du);
        return m;
    }
}
