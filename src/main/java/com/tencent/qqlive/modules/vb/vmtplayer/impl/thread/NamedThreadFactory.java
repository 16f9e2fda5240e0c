/*
 * Creates non-daemon threads that each carry their own uncaught-exception handler, which logs the
 * failure with the thread name through VMTPlayerLogger. Names combine a number per factory with a
 * counter per thread; for example, the third thread of the second factory is "VMTPlayer Thread
 * No.2.3".
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.thread;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by all factories in the process, so each new factory gets the next prefix number.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    private final String   namePrefix;

    protected NamedThreadFactory() {
        namePrefix = "VMTPlayer Thread No." + poolNumber.getAndIncrement() + ".";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String name = namePrefix + threadNumber.getAndIncrement();
        Thread task = new Thread(null, runnable, name);

        // A new thread inherits daemon status from the thread that creates it, so the flag is
        // reset here.
        if (task.isDaemon()) {
            task.setDaemon(false);
        }

        task.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                VMTPlayerLogger.e("Thread", "Running thread<" + t.getName() + "> appeared exception!", e);
            }
        });

        return task;
    }
}
