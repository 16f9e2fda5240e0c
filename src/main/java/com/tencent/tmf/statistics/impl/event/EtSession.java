package com.tencent.tmf.statistics.impl.event;

import java.util.HashMap;
import java.util.Map;

/** A new session: the app came to the foreground after the session duration. */
public class EtSession extends Et {

    public EtSession() {
        super(1);
    }

    @Override
    protected Map<String, Object> content() {
        return new HashMap<>();
    }
}
