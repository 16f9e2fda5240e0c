/*
 * Shares one cached thread pool across the app. Idle threads are reused and new ones are created
 * on demand, all named TaskExecutor.
 */
package app.capability;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用内共用的后台任务线程池。
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskExecutor");
        // Daemon threads do not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
