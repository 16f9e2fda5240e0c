/*
 * Stand-in for the TVK video SDK internals (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had
 * here): only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.logic;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs calls on the target's looper thread: calls without a result are posted, calls with a result wait for it.
 */
public class ThreadSwitcher {
    private final String mTag;
    private final Handler mHandler;
    private final Object mTarget;

    public ThreadSwitcher(String tag, Looper looper, Object target) {
        mTag = tag;
        mHandler = new Handler(looper);
        mTarget = target;
    }

    public void invokeVoid(String methodName, Object[] args) {
        mHandler.post(() -> {
            try {
                invoke(methodName, args);
            } catch (Exception e) {
                throw new IllegalStateException(mTag + " " + methodName + " failed", e);
            }
        });
    }

    public Object invokeWithResult(String methodName, Object[] args) throws Exception {
        Callable<Object> call = () -> invoke(methodName, args);
        if (Looper.myLooper() == mHandler.getLooper()) {
            return call.call();
        }
        FutureTask<Object> task = new FutureTask<>(call);
        mHandler.post(task);
        return task.get();
    }

    private Object invoke(String methodName, Object[] args) throws Exception {
        Method method = MethodLookup.findMethod(mTarget.getClass(), methodName, args);
        if (method == null) {
            throw new NoSuchMethodException(methodName);
        }
        try {
            return method.invoke(mTarget, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : e;
        }
    }
}
