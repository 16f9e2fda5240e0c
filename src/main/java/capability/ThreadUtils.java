/*
 * Runs a task inline when already on the target looper's thread and posts it otherwise. Inline
 * runs finish before the call returns; posted ones run later. runOnMainThread defers to
 * UiThreadUtils.
 */
package capability;

import android.os.Handler;
import android.os.Looper;

/**
 * 在指定线程上执行任务：已在该线程时直接执行，否则投递过去。
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void runOnHandler(Handler handler, Runnable runnable) {
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        UiThreadUtils.runOnUiThread(runnable);
    }
}
