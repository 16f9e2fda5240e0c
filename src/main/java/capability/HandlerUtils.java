/*
 * Thin wrappers over MainThreadHandler. postDelayed schedules on the main looper, and
 * removeCallbacks, removeCallback and removeRunnable all drop pending posts of the same Runnable
 * instance.
 */
package capability;

/**
 * 主线程上延迟执行与取消任务。
 */
public final class HandlerUtils {
    private HandlerUtils() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThreadHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MainThreadHandler.removeCallbacks(runnable);
    }

    public static void removeCallback(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public static void removeRunnable(Runnable runnable) {
        removeCallbacks(runnable);
    }
}
