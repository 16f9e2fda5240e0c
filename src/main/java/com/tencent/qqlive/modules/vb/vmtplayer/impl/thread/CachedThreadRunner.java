/*
 * Runs tasks on one process-wide executor, which setExecutor can replace. If none has been set,
 * execute lazily creates a cached thread pool whose threads come from NamedThreadFactory. Reads
 * and writes of the executor field happen under the class lock, while each task is handed to the
 * executor outside it.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CachedThreadRunner {
    private static class ExecutorHolder{
        private static CachedThreadRunner instance = new CachedThreadRunner();
    }

    private static CachedThreadRunner getInstance(){
        return ExecutorHolder.instance;
    }
    private CachedThreadRunner() {
    }

    /**
     * Null until setExecutor or the first execute call assigns it.
     */
    private Executor executor;

    public static void setExecutor(Executor executor) {
        synchronized (CachedThreadRunner.class) {
            getInstance().executor = executor;
        }
    }

    public static void execute(Runnable runnable){
        Executor current;
        synchronized (CachedThreadRunner.class) {
            if(getInstance().executor == null){
                getInstance().executor = Executors.newCachedThreadPool(new NamedThreadFactory());
            }
            current = getInstance().executor;
        }
        // Submitted outside the lock, so an executor that blocks on submission does not hold up
        // other callers of setExecutor or execute.
        current.execute(runnable);
    }
}
