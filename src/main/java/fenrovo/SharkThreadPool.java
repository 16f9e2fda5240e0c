/*
 * Hands transport work to two cached pools of daemon threads, one for ordinary tasks and one for
 * urgent ones. It also builds further pools and looper threads on request.
 */
package fenrovo;

import android.os.HandlerThread;

import com.tencent.tmf.shark.api.ISharkThreadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The default threads of the transport: a pool for its tasks, another for urgent ones, and named pools. */
public class SharkThreadPool implements ISharkThreadPool {
    /**
     * createPool uses no fields, so calling it from these field initializers is fine even though
     * the object is still under construction.
     */
    private final ExecutorService tasks = createPool("Shark-Task");
    private final ExecutorService urgentTasks = createPool("Shark-Urgent");

    @Override
    public void addTask(Runnable task, String name) {
        // The name is not used; the task runs on an idle thread if one is free, otherwise on a new
        // one.
        tasks.execute(task);
    }

    @Override
    public void addUrgentTask(Runnable task, String name) {
        urgentTasks.execute(task);
    }

    @Override
    public ExecutorService createPool(String name) {
        // Each pool has its own counter, so its threads are named name-1, name-2 and so on.
        final AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                // Daemon threads don't keep the JVM from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** A looper thread; priority -1 keeps the default. */
    @Override
    public HandlerThread newFreeHandlerThread(String name, int priority) {
        return priority == -1 ? new HandlerThread(name) : new HandlerThread(name, priority);
    }
}
