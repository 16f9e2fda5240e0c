package com.tencent.tmf.statistics.impl.task;

import com.tencent.tmf.statistics.impl.event.EtSession;
import com.tencent.tmf.statistics.impl.report.DeviceIdentity;

/** Starts a new session (new session id, serials from 1) and records it. */
public class SessionTask extends EtSession {

    public SessionTask() {
        super();
        sessionId = DeviceIdentity.getInstance().resetSession();
        serial = DeviceIdentity.getInstance().nextSerial();
        store();
    }
}
