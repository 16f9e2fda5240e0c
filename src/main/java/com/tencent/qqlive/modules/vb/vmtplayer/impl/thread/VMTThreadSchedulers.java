/*
 * Moves work onto the main thread through a single Handler bound to the main Looper, or onto a
 * background pool through CachedThreadRunner. The async path runs the task inline when the caller
 * is already on the main thread and otherwise posts it. The sync path posts a BlockingRunnable and
 * parks the caller on that object's monitor until the main thread marks it finished and notifies.
 * postDelayed serves as a main-thread timer for callers such as the plugin reuse pool.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class VMTThreadSchedulers {

    /***
     * 在主线程异步执行
     * 1、如果runnable为null，则不做任何操作
     * 2、如果当前是主线程 ，则直接执行任务runnable
     * 3、如果当前不是主线程，则将runnable放在主线程中异步执行
     * @param runnable
     */
    public static void runInMainThreadASync(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 如果在 main 线程执行，则立即执行
            runnable.run();
        } else {
            SchedulersHolder.instance.mHandler.post(runnable);
        }
    }

    /***
     * 在主线程同步执行
     * 1、如果runnable为null，则不做任何操作
     * 2、如果当前是主线程 ，则直接执行任务runnable
     * 3、如果当前不是主线程，则将runnable放在主线程中同步执行执行并且阻塞当前线程，等待主线程执行完毕（有可能出现死锁）
     * @param runnable
     */
    public static boolean runInMainThreadSync(Runnable runnable) {
        // in case the given runnable is null
        if (runnable == null) {
            // A null task counts as a success.
            return true;
        }

        // Running inline here is required: posting and then waiting from the main thread would
        // block the very looper that has to run the task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return true;
        }

        BlockingRunnable blockingRunnable = new BlockingRunnable(runnable);
        // A timeout of -1 means wait indefinitely. The result is false if the post fails or the
        // waiting thread is interrupted.
        boolean result = blockingRunnable.awaitPosted(SchedulersHolder.instance.mHandler, -1);
        return result;
    }

    public static void postDelayed(Runnable runnable, int delayMillis) {
        if (null != runnable) {
            // The delay is in milliseconds and is measured by the main looper. A null runnable is
            // ignored.
            SchedulersHolder.instance.mHandler.postDelayed(runnable, delayMillis);
        }
    }

    private static final class SchedulersHolder {
        private static final VMTThreadSchedulers instance = new VMTThreadSchedulers();
    }

    private final Handler mHandler;

    /**
     * Constructs a new {@link VMTThreadSchedulers}.
     *
     * <p>VMTThreadSchedulers uses a main-looper {@link Handler} to schedule tasks.
     */
    private VMTThreadSchedulers() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    private static final class BlockingRunnable implements Runnable {
        private final Runnable runnable;
        /**
         * Guarded by this object's monitor; run writes it on the main thread and awaitPosted reads
         * it on the waiting thread.
         */
        private boolean finished;

        public BlockingRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        public boolean awaitPosted(Handler handler, long timeoutMS) {
            // post returns false when the looper cannot accept messages, in which case nothing
            // would ever notify the waiter.
            if (!handler.post(this)) {
                return false;
            }

            // The task is posted before this lock is taken. run sets finished under the same lock,
            // so a task that finishes first is seen by the loop check and no wait happens.
            synchronized (this) {
                if (timeoutMS <= 0) {
                    while (!finished) {
                        try {
                            wait();
                        } catch (InterruptedException ex) {
                            // On interrupt the caller stops waiting, but the task is still queued
                            // and will run on the main thread later.
                            return false; // run interrupted, return failed
                        }
                    }
                } else {
                    // The remaining time is recomputed after each wake-up because wait can return
                    // early. For example, with a 100 ms timeout and a wake-up at 30 ms, the next
                    // wait is for 70 ms.
                    long now = SystemClock.uptimeMillis();
                    long endMS = now + timeoutMS;
                    while (!finished) {
                        now = SystemClock.uptimeMillis();
                        long remainMS = endMS - now;
                        if (remainMS <= 0) {
                            return false; // run timeout, return failed
                        }
                        try {
                            wait(remainMS);
                        } catch (InterruptedException ex) {
                            return false; // run interrupted, return failed
                        }
                    }
                }
            }
            return true;
        }

        @Override
        public void run() {
            // The finally block releases the waiter even if the task throws.
            try {
                runnable.run();
            } finally {
                synchronized (this) {
                    finished = true;
                    notifyAll();
                }
            }
        }
    }

    /**
     * run runnable on child thread
     */
    public static void runInCachedThread(Runnable runnable) {
        if (runnable != null) {
            // Null tasks are ignored; anything else goes to the shared background executor.
            CachedThreadRunner.execute(runnable);
        }
    }
}
