package com.tencent.tab.sdk.core.impl;

import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: a pool for network and storage work, one thread each for reports and listener notices
 * (so notices keep their order), and a HandlerThread whose looper runs the poll timers.
 */
final class ThreadInjectorImpl implements ITabThread {
    private final ExecutorService workExecutor = Executors.newCachedThreadPool();
    private final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService notifyExecutor = Executors.newSingleThreadExecutor();
    private HandlerThread rollThread;

    @Override
    public void execWorkTask(Runnable task) {
        if (task != null) {
            workExecutor.execute(task);
        }
    }

    @Override
    public void execReportTask(Runnable task) {
        if (task != null) {
            reportExecutor.execute(task);
        }
    }

    @Override
    public void execNotifyTask(Runnable task) {
        if (task != null) {
            notifyExecutor.execute(task);
        }
    }

    @Override
    public synchronized Looper getDataRollLooper() {
        if (rollThread == null) {
            rollThread = new HandlerThread("TabDataRoll");
            rollThread.start();
        }
        return rollThread.getLooper();
    }
}
