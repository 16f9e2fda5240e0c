/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;

/**
 * The SDK entry: its log sink, debug switch and the factory of players and effects.
 */
public final class TVKSDKMgr {
    private static final ITVKProxyFactory PROXY_FACTORY = new TVKProxyFactory();
    private static ITVKLogListener sLogListener;
    private static boolean sDebugEnable;
    private static Context sContext;

    private TVKSDKMgr() {
    }

    public static ITVKProxyFactory getProxyFactory() {
        return PROXY_FACTORY;
    }

    public static void setOnLogListener(ITVKLogListener listener) {
        sLogListener = listener;
    }

    public static void setDebugEnable(boolean enable) {
        sDebugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return sDebugEnable;
    }

    public static void initSdk(Context context, String appKey) {
        sContext = context.getApplicationContext();
        log("TVKSDKMgr", "initSdk");
    }

    /**
     * The SDK's own player is the one this stand-in gives out, so it is available once the SDK is set up.
     */
    public static boolean isSelfPlayerAvailable(Context context) {
        return sContext != null;
    }

    static void log(String tag, String msg) {
        ITVKLogListener listener = sLogListener;
        if (listener != null) {
            listener.i(tag, msg);
        }
    }
}
