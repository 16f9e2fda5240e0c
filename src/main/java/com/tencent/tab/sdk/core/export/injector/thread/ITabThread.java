package com.tencent.tab.sdk.core.export.injector.thread;

import android.os.Looper;

/**
 * The threads the SDK runs its work on: network and storage work, reports, listener notices, and the
 * looper of the poll timers.
 */
public interface ITabThread {
    void execWorkTask(Runnable task);

    void execReportTask(Runnable task);

    void execNotifyTask(Runnable task);

    Looper getDataRollLooper();
}
