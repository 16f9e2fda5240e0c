/*
 * Debug logging gate: each call checks the static flag, and messages are dropped while it is off.
 */
package com.renvatro.nativeivview.utils;

import android.util.Log;

import com.renvatro.nativeivview.NativeIVConfig;

/**
 * 日志输出，由 {@link NativeIVConfig#LOG_ENABLED} 控制
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (NativeIVConfig.LOG_ENABLED) {
            Log.d(tag, msg);
        }
    }
}
