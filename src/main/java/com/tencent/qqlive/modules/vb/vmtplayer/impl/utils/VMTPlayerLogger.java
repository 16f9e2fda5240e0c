/*
 * Static front that forwards every call to one replaceable IVMTPlayerLogger, which is LogcatLogger
 * by default. The overloads that take a player context prefix the message with the player's name,
 * unless the context is null or a DetachedContext. The other overloads pass the message through
 * unchanged.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.utils;

import com.tencent.qqlive.modules.vb.vmtplayer.export.utils.IVMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPlayerContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.nullsafety.DetachedContext;

/**
 * log
 */
public class VMTPlayerLogger {
    /**
     * Shared by every caller; setInstance replaces it for all later calls, and setting it to null
     * makes the next logging call throw NullPointerException.
     */
    private static IVMTPlayerLogger INSTANCE = new LogcatLogger();

    public static void setInstance(final IVMTPlayerLogger logger) {
        INSTANCE = logger;
    }

    private static String getMessage(String msg,final IVMTPlayerContext playerContext) {
        // A DetachedContext gets no prefix, so the message stays as it was given.
        if (playerContext != null && !(playerContext instanceof DetachedContext)) {
            // For example, a player named "main" and the message "start" produce
            // "[VMTPlayer$$main] start".
            msg = "[VMTPlayer$$" + playerContext.getPlayerName() + "] " + msg;
        }

        return msg;
    }

    public static void d(String tag, String msg,final IVMTPlayerContext playerContext) {
        String message = getMessage(msg, playerContext);
        INSTANCE.d(tag, message);
    }

    public static void e(String tag, String msg,final IVMTPlayerContext playerContext) {
        String message = getMessage(msg, playerContext);
        INSTANCE.e(tag, message);
    }

    public static void i(String tag, String msg,final IVMTPlayerContext playerContext) {
        String message = getMessage(msg,playerContext);
        INSTANCE.i(tag, message);
    }

    public static void w(String tag, String msg,final IVMTPlayerContext playerContext) {
        String message = getMessage(msg, playerContext);
        INSTANCE.w(tag, message);
    }

    public static void w(String tag, String msg) {
        INSTANCE.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        INSTANCE.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        INSTANCE.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        INSTANCE.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        INSTANCE.e(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr,final IVMTPlayerContext playerContext) {
        String message = getMessage(msg, playerContext);
        INSTANCE.e(tag, message, tr);
    }

}
