/*
 * Supplies the transport's threads from its host, as ordinary or urgent named tasks, named
 * executor pools and prioritized handler threads.
 */
package com.tencent.tmf.shark.api;

import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;

/** The threads of the transport. */
public interface ISharkThreadPool {
    void addTask(Runnable task, String name);

    void addUrgentTask(Runnable task, String name);

    ExecutorService createPool(String name);

    HandlerThread newFreeHandlerThread(String name, int priority);
}
