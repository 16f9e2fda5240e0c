/*
 * Builds an error event without storing it. Storing and queueing happen only when run is called,
 * and only when the config is set and error tracking is enabled.
 */
package com.tencent.tmf.statistics.impl.task;

import com.tencent.tmf.statistics.impl.StatManager;
import com.tencent.tmf.statistics.impl.event.EtError;
import com.tencent.tmf.statistics.impl.report.EventQueue;

/** Records an error and queues it when error tracking is on. */
public class ErrorTask extends EtError implements Runnable {

    public ErrorTask(int crashType, String message, int severity, long crashTime, String errorType, int hybridH5,
                     String appVersion) {
        super();
        this.crashType = crashType;
        this.msg = message;
        this.severity = severity;
        this.crashTime = crashTime;
        this.errorType = errorType;
        this.hybridH5 = hybridH5;
        this.appVersion = appVersion;
    }

    @Override
    public void run() {
        if (StatManager.config == null || !StatManager.config.isErrorTrackenable()) {
            return;
        }
        // store comes first so the event carries its localId when it reaches the queue. If
        // encryption gives null, store writes nothing and localId stays 0, but the event is still
        // queued.
        store();
        EventQueue.getInstance().addEvent(this);
    }
}
