/*
 * Binds to the main looper, so messages run on the main thread whatever thread constructs it.
 */
package com.renvatro.nativeivview.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler，使用时重写 handleMessage
 */
public class HandlerHelper extends Handler {

    public HandlerHelper() {
        super(Looper.getMainLooper());
    }
}
