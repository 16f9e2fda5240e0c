/*
 * Static entry points that forward each call to whatever thread pool SharkGlobals returns at that
 * moment, plus a way to post work to the main thread.
 */
package fenrovo;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

/** The transport's threads, from the thread pool of its service factory. */
public class TaskPool {
    /**
     * Bound to the main looper when the class loads, so runOnUiThread tasks always run on the UI
     * thread, in the order they were posted.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void addTask(Runnable task, String name) {
        SharkGlobals.getSharkThreadPool().addTask(task, name);
    }

    public static void addUrgentTask(Runnable task, String name) {
        SharkGlobals.getSharkThreadPool().addUrgentTask(task, name);
    }

    public static ExecutorService createPool(String name) {
        return SharkGlobals.getSharkThreadPool().createPool(name);
    }

    public static HandlerThread newFreeHandlerThread(String name, int priority) {
        return SharkGlobals.getSharkThreadPool().newFreeHandlerThread(name, priority);
    }

    public static void runOnUiThread(Runnable task) {
        uiHandler.post(task);
    }
}
