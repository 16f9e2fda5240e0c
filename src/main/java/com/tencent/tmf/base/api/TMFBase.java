/*
 * Holds process-wide base state. init keeps the application context and the config, then installs
 * a logger factory that writes to the Android log and takes its debug flag from that config.
 * getContext, getsConfig and isDebug only read these statics, so init has to run first; until then
 * isDebug throws a NullPointerException.
 */
package com.tencent.tmf.base.api;

import android.content.Context;

import com.tencent.tmf.base.api.log.AndroidLogLoggerFactory;
import com.tencent.tmf.base.api.log.TMFBaseLoggerFactory;

public class TMFBase {
    public static final String TAG = "TMFBase";
    private static TMFBaseConfig sConfig;
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static TMFBaseConfig getsConfig() {
        return sConfig;
    }

    public static void init(Context context, TMFBaseConfig tMFBaseConfig) {
        // Only the application context is kept, so an Activity passed in is not retained by this
        // static field.
        sContext = context.getApplicationContext();
        sConfig = tMFBaseConfig;
        TMFBaseLoggerFactory.setILoggerFactory(new AndroidLogLoggerFactory(sConfig.isDebug()));
    }

    public static boolean isDebug() {
        return sConfig.isDebug();
    }
}
