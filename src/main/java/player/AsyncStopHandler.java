/*
 * Lazily creates one shared background looper thread and queues stop-related Runnables on it, so
 * callers run that work off their own thread and can withdraw it before it starts.
 */
package player;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 异步线程消息发送器
 * 在单独的后台线程上执行停止相关的任务
 */
public class AsyncStopHandler {
    private static volatile AsyncStopHandler instance;
    private final Handler handler;

    private AsyncStopHandler() {
        HandlerThread handlerThread = new HandlerThread("ASYNC_STOP_THREAD_NAME");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static AsyncStopHandler getInstance() {
        if (instance == null) {
            synchronized (AsyncStopHandler.class) {
                if (instance == null) {
                    // Double-checked locking: the volatile field lets threads that skip the lock
                    // see a fully constructed instance.
                    instance = new AsyncStopHandler();
                }
            }
        }
        return instance;
    }

    // 取消尚未执行的任务
    public void cancel(Runnable handlerRun) {
        // Removes only queued posts of this same Runnable instance; one already running is not
        // interrupted.
        handler.removeCallbacks(handlerRun);
    }

    public void post(Runnable handlerRun) {
        handler.post(handlerRun);
    }
}
