package com.tencent.tmf.base.api.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService singleThread = Executors.newSingleThreadExecutor();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void runOnUIThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void runOnSingleThread(Runnable runnable) {
        singleThread.execute(runnable);
    }
}
