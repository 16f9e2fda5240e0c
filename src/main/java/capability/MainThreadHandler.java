/*
 * Posts work to one static Handler bound to the main Looper. removeCallbacks cancels every pending
 * post of that Runnable, matched by identity, whether it was posted with or without a delay.
 */
package capability;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上执行任务。
 */
public final class MainThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
