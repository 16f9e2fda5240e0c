package com.tencent.tmf.upgrade.impl;

import com.tencent.tmf.upgrade.api.UpgradeInfo;

/** The upgrade being offered now: its info and the trace id its reports carry. */
public class UpgradeConfigStore {
    private static final UpgradeConfigStore INSTANCE = new UpgradeConfigStore();
    private UpgradeInfo current;

    public static UpgradeConfigStore getInstance() {
        return INSTANCE;
    }

    public synchronized UpgradeInfo getCurrent() {
        return current;
    }

    public synchronized void setCurrent(UpgradeInfo info) {
        current = info;
    }

    public synchronized String getTraceId() {
        return current == null ? "" : current.traceId;
    }
}
