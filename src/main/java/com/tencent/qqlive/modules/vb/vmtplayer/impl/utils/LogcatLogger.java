/*
 * Default IVMTPlayerLogger implementation that writes to Android logcat. Warning, info and plain
 * error messages get a caller suffix taken from the current stack trace, but only while the static
 * enabled flag is true; it starts false, so the suffix is empty by default. Debug messages are
 * written only in debug builds and never get a suffix. The error overload with a throwable hands
 * it to Log.e, also without a suffix.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.utils;

import android.util.Log;

import com.tencent.qqlive.modules.vb.vmtplayer.export.utils.IVMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;

public class LogcatLogger implements IVMTPlayerLogger {

    /**
     * Gates the caller suffix; while false, buildCallerInfo returns an empty string.
     */
    private static boolean enabled = false;
    /**
     * Produces text of the form "[ThreadId=.. & ThreadName=.. & FileName=.. & ClassName=.. &
     * MethodName=.. & LineNumber=.. ] ", which is appended after the message.
     */
    private static String buildCallerInfo(final StackTraceElement callerMethodCaller) {
        StringBuilder stringBuilder = new StringBuilder();
        if (enabled) {
            Thread callerThread = Thread.currentThread();
            String threadName = callerThread.getName();
            String callerFileName = callerMethodCaller.getFileName();
            String callerClassName = callerMethodCaller.getClassName();
            String callerMethodName = callerMethodCaller.getMethodName();

            stringBuilder.append("[");
            stringBuilder.append("ThreadId").append("=").append(Thread.currentThread().getId());
            stringBuilder.append(" & ").append("ThreadName").append("=").append(threadName);
            stringBuilder.append(" & ").append("FileName").append("=").append(callerFileName);
            stringBuilder.append(" & ").append("ClassName").append("=").append(callerClassName);
            stringBuilder.append(" & ").append("MethodName").append("=").append(callerMethodName);
            stringBuilder.append(" & ").append("LineNumber").append("=").append(callerMethodCaller.getLineNumber());
            stringBuilder.append(" ");
            stringBuilder.append("] ");
        }
        return stringBuilder.toString();
    }

    @Override
    public void w(String tag, String msg) {
        // The stack frame is picked at a fixed depth, so the reported caller is correct only when
        // the same number of wrapper calls sits between the logging site and this method.
        Log.w(tag, msg + buildCallerInfo(Thread.currentThread().getStackTrace()[3]));
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg + buildCallerInfo(Thread.currentThread().getStackTrace()[3]));
    }

    @Override
    public void d(String tag, String msg) {
        // Debug output is dropped entirely outside debug builds.
        if (VMTPlayerInitConfig.getIsDebug()) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg + buildCallerInfo(Thread.currentThread().getStackTrace()[3]));
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        // Log.e receives the throwable directly, so its stack trace stands in for the caller
        // suffix.
        Log.e(tag, msg, tr);
    }
}
