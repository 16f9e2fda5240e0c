/*
 * Keeps a process-wide count in an AtomicInteger, so increments from different threads are not
 * lost. setCount overwrites the value, for example to reset it to 0.
 */
package app.player.codec;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 进程内连续发生的 MediaCodec 初始化超时次数。
 */
public final class MediaCodecTimeoutCounter {
    private static final AtomicInteger COUNT = new AtomicInteger();

    private MediaCodecTimeoutCounter() {
    }

    public static int getCount() {
        return COUNT.get();
    }

    public static void setCount(int count) {
        COUNT.set(count);
    }

    public static void increment() {
        COUNT.incrementAndGet();
    }
}
