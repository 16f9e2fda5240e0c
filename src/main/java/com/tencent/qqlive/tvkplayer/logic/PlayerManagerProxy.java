/*
 * Wraps a TVKPlayerManager in a java.lang.reflect dynamic proxy that implements all of the
 * manager's interfaces and routes each call to it. Each call first has its descriptor argument
 * rewrapped when the method is openMediaPlayerByPfd. It then either reaches the manager by
 * reflection or, when MethodLookup finds a match, goes through a ThreadSwitcher built from the
 * manager's tag and looper. A released flag, set by a release call, makes later switched calls
 * return a default value instead.
 */
package com.tencent.qqlive.tvkplayer.logic;

import android.os.ParcelFileDescriptor;

import app.log.Logger2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class PlayerManagerProxy {

    private TVKPlayerManager playerManager;
    /**
     * Set once a call named release passes dispatchInvocation and never reset; only switched calls
     * check it, direct reflective calls ignore it.
     */
    private boolean released;
    private ThreadSwitcher switcher;

    public PlayerManagerProxy(TVKPlayerManager playerManager) {
        this.released = false;
        this.playerManager = playerManager;
        initSwitcher();
    }

    private void initSwitcher() {
        switcher = new ThreadSwitcher(playerManager.getTag(), playerManager.getLooper(), playerManager);
    }

    private boolean canInvokeLocally(Method method, Object[] args) {
        return MethodLookup.findMethod(playerManager.getClass(), method.getName(), args) != null;
    }

    /**
     * 真正执行接口
     */
    private Object dispatchInvocation(Method method, Object[] args) throws Throwable {
        // Calls after release are logged and answered with defaultReturnValue, so callers get
        // false, 0, 0L or null.
        if (released) {
            Logger2.error(playerManager.getTag(), "PlayerManager is released and not invoke method: " + method.getName());
            return defaultReturnValue(method);
        }

        // The flag is set before dispatching, so the release call itself still reaches the manager
        // while later calls are dropped.
        if ("release".equals(method.getName())) {
            released = true;
        }

        String methodName = method.getName();
        String returnTypeName = method.getReturnType().getName();

        //调用方法没有返回值
        if ("void".equals(returnTypeName)) {
            switcher.invokeVoid(method.getName(), args);
            return null;
        }

        Object result = switcher.invokeWithResult(method.getName(), args);
        Logger2.info(playerManager.getTag(), "dealThreadSwitch: " + methodName + ", var count:" + argCount(args) + ", result:" + result);

        return result;
    }

    public Object createProxy() {
        return Proxy.newProxyInstance(playerManager.getClass().getClassLoader(),
                playerManager.getClass().getInterfaces(), new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                        rewrapPfdArgument(method, args);

                        // Only methods MethodLookup resolves on the manager's class for these
                        // arguments go through the switcher; others are invoked on the manager
                        // directly on the calling thread.
                        if (!canInvokeLocally(method, args)) {
                            return method.invoke(playerManager, args);
                        }
                        return dispatchInvocation(method, args);
                    }
                });
    }

    private void rewrapPfdArgument(Method method, Object[] args) throws IllegalArgumentException {
        String name = method.getName();

        // Takes the second argument as the descriptor; a null there throws before the manager sees
        // the call.
        if ("openMediaPlayerByPfd".equals(name)) {
            Object pfdObject = args[1];
            if (pfdObject == null) {
                Logger2.warn(playerManager.getTag(), "openMediaPlayerByPfd, pfd is invalid");
                throw new IllegalArgumentException("openMediaPlayerByPfd, pfd is invalid");
            }
            try {
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) pfdObject;
                // detachFd takes the raw descriptor out of the caller's object and adoptFd gives
                // it to a new one, so closing the original below leaves the fd the manager
                // receives open.
                int fd = parcelFileDescriptor.detachFd();
                args[1] = ParcelFileDescriptor.adoptFd(fd);
                parcelFileDescriptor.close();
            } catch (Exception e) {
                Logger2.warn(playerManager.getTag(), "openMediaPlayerByPfd, fromFd has exception:" + e.toString());
            }
        }
    }

    private int argCount(Object[] args) {
        return args == null ? 0 : args.length;
    }

    /**
     * Only boolean, int and long get zero-like values; every other return type gets null.
     */
    private Object defaultReturnValue(Method method) {
        Object result = null;
        String returnTypeName = method.getReturnType().getName();
        if ("boolean".equals(returnTypeName)) {
            result = false;

        } else if ("int".equals(returnTypeName)) {
            result = 0;

        } else if ("long".equals(returnTypeName)) {
            result = 0L;

        }

        return result;
    }
}
