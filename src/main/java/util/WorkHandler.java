/*
 * A Handler bound to the given Looper that adds nothing beyond the constructor.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在给定工作线程的 Looper 上执行任务的 Handler。
 */
public class WorkHandler extends Handler {
    public WorkHandler(Looper looper) {
        super(looper);
    }
}
