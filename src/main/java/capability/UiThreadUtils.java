/*
 * Compares the calling thread's Looper with the main Looper. Off the main thread the task is
 * posted through MainThreadHandler and runs later.
 */
package capability;

import android.os.Looper;

/**
 * 在主线程上执行任务：已在主线程时直接执行。
 */
public final class UiThreadUtils {
    private UiThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadHandler.post(runnable);
        }
    }
}
