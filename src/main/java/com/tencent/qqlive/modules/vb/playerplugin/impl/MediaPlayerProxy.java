/*
 * Dynamic-proxy plumbing that moves calls on an ITVKMediaPlayer onto a worker thread. A
 * java.lang.reflect.Proxy built for MediaPlayerInterface with MediaPlayerInvocationHandler routes
 * each call into invoke, which forwards it to the player held in MediaPlayerDelegate. Void calls
 * from other threads are posted to the worker's Handler, while value-returning calls run inline.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 把对播放器的调用转到工作线程执行的动态代理。
 */
public final class MediaPlayerProxy {
    private MediaPlayerProxy() {
    }

    /**
     * 代理实现的接口。
     */
    public interface MediaPlayerInterface extends ITVKMediaPlayer {
    }

    /**
     * 被代理的真实播放器。
     */
    public static class MediaPlayerDelegate {
        /**
         * Package-visible so the handler can reach it directly; every forwarded call goes to this
         * one instance.
         */
        final ITVKMediaPlayer mediaPlayer;

        public MediaPlayerDelegate(ITVKMediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }
    }

    /**
     * 无返回值的调用投递到工作线程执行（保持调用顺序），未声明异常的异步执行，声明了异常的等待执行完成并把异常抛给调用方；有返回值的调用在调用线程直接执行并返回结果。
     */
    public static class MediaPlayerInvocationHandler implements InvocationHandler {
        private final MediaPlayerDelegate delegate;
        private final Handler workerHandler;

        public MediaPlayerInvocationHandler(MediaPlayerDelegate delegate, HandlerThread workerThread) {
            this.delegate = delegate;
            // The worker thread must already be started, otherwise getLooper returns null and no
            // Handler can be built.
            this.workerHandler = new Handler(workerThread.getLooper());
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object methods such as equals, hashCode and toString run inline on the real player
            // and are never queued.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(delegate.mediaPlayer, args);
            }
            // Only void calls made off the worker thread are queued. Calls already on the worker
            // run inline, which avoids waiting on task.get() for a task queued behind itself.
            if (method.getReturnType() == void.class && Looper.myLooper() != workerHandler.getLooper()) {
                // Declared exceptions mean the caller must see failures, so it waits for the
                // worker to finish the call.
                if (method.getExceptionTypes().length > 0) {
                    FutureTask<Object> task = new FutureTask<>(() -> method.invoke(delegate.mediaPlayer, args));
                    // After release the worker looper has quit and post returns false; the task
                    // would never run, so the call is dropped as before instead of waiting forever.
                    if (!workerHandler.post(task)) {
                        return null;
                    }
                    try {
                        // Blocks the caller until the worker runs the task; the value is null
                        // because the method is void.
                        return task.get();
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        // Method.invoke wraps the player's exception in InvocationTargetException,
                        // and FutureTask wraps that in ExecutionException; both layers are
                        // stripped so the caller gets the original exception.
                        throw cause instanceof InvocationTargetException ? cause.getCause() : cause;
                    }
                }
                // Fire-and-forget: the caller returns at once, and if the looper has quit the post
                // fails and the call is dropped.
                workerHandler.post(() -> {
                    try {
                        method.invoke(delegate.mediaPlayer, args);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // Thrown on the worker thread, not to the caller, which has already
                        // returned.
                        throw new IllegalStateException(method.getName() + " failed", e);
                    }
                });
                return null;
            }
            try {
                // Value-returning calls run on the calling thread so the result is available at
                // once; they may run before void calls still waiting in the worker queue.
                return method.invoke(delegate.mediaPlayer, args);
            } catch (InvocationTargetException e) {
                // Unwraps so the caller sees the player's own exception.
                throw e.getCause();
            }
        }
    }
}
