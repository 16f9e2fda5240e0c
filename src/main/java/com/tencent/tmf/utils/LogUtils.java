package com.tencent.tmf.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Receives every message sent through this class; priority is one of the VERBOSE..ASSERT
     * values below.
     */
    public interface LogProxy {
        void println(int priority, String category, String message);
        void flush();
    }

    /** Priority constant for the println method; use VERBOSE. */
    public static final int VERBOSE = 2;
    /** Priority constant for the println method; use DEBUG. */
    public static final int DEBUG = 3;
    /** Priority constant for the println method; use INFO. */
    public static final int INFO = 4;
    /** Priority constant for the println method; use WARN. */
    public static final int WARN = 5;
    /** Priority constant for the println method; use ERROR. */
    public static final int ERROR = 6;
    /** Priority constant for the println method. */
    public static final int ASSERT = 7;

    /**
     * Used when no proxy is set or setProxy(null) was called. It writes straight to
     * android.util.Log, which this class does not buffer, so flush has nothing to do.
     */
    private static final LogProxy defaultProxy = new LogProxy() {
        @Override
        public void println(int priority, String category, String message) {
            // The priority values in this class equal android.util.Log's own constants, so they
            // pass through unchanged.
            Log.println(priority, category, message);
        }

        @Override
        public void flush() {
        }
    };
    /**
     * Volatile so that logging threads see a new proxy without taking the lock. Null is allowed
     * and means defaultProxy.
     */
    private static volatile LogProxy proxy = defaultProxy;

    /**
     * Send a VERBOSE log message.
     * @param category Tag
     * @param message Msg
     */
    public static void v(String category, String message) {
        println(VERBOSE, category, message);
    }
    
    /**
     * Send a VERBOSE log message and log the exception.
     * @param category Tag
     * @param message Msg
     * @param e Throwable
     */
    public static void v(String category, String message, Throwable e) {
        // Message and stack trace go out as one call, so they stay a single entry for the proxy.
        println(VERBOSE, category, message + '\n' + getStackTraceString(e));
    }
    
    /**
     * Send a DEBUG log message.
     * @param category Tag
     * @param message Msg
     */
    public static void d(String category, String message) {
        println(DEBUG, category, message);
    }

    /**
     * Send a DEBUG log message and log the exception.
     * @param category Tag
     * @param message Msg
     * @param e Throwable
     */
    public static void d(String category, String message, Throwable e) {
        println(DEBUG, category, message + '\n' + getStackTraceString(e));
    }

    /**
     * Send a INFO log message.
     * @param category Tag
     * @param message Msg
     */
    public static void i(String category, String message) {
        println(INFO, category, message);
    }

    /**
     * Send a INFO log message and log the exception.
     * @param category Tag
     * @param message Msg
     * @param e Throwable
     */
    public static void i(String category, String message, Throwable e) {
        println(INFO, category, message + '\n' + getStackTraceString(e));
    }

    /**
     * Send a WARN log message.
     * @param category Tag
     * @param message Msg
     */
    public static void w(String category, String message) {
        println(WARN, category, message);
    }

    /**
     * Send a WARN log message and log the exception.
     * @param category Tag
     * @param message Msg
     * @param e Throwable
     */
    public static void w(String category, String message, Throwable e) {
        println(WARN, category, message + '\n' + getStackTraceString(e));
    }

    /**
     * Send a WARN log message and log the exception.
     * @param category Tag
     * @param e Throwable
     */
    public static void w(String category, Throwable e) {
        println(WARN, category, getStackTraceString(e));
    }

    /**
     * Send a ERROR log message.
     * @param category Tag
     * @param message Msg
     */
    public static void e(String category, String message) {
        println(ERROR, category, message);
    }

    /**
     * Send a ERROR log message and log the exception.
     * @param category Tag
     * @param message Msg
     * @param e Throwable
     */
    public static void e(String category, String message, Throwable e) {
        println(ERROR, category, message + '\n' + getStackTraceString(e));
    }

    /**
     * Send a log message.
     * @param category Tag
     * @param message Msg
     * @param priority P
     */
    public static void println(int priority, String category, String message) {
        // Every level method ends here, so setProxy redirects all of them.
        getProxy().println(priority, category, message);
    }

    /**
     * Flush log buffer
     */
    public static void flush() {
        getProxy().flush();
    }

    /**
     * Set log proxy
     * @param proxy LogProxy
     */
    public static void setProxy(LogProxy proxy) {
        // Only writers lock; readers rely on the volatile field.
        synchronized (LogUtils.class) {
            LogUtils.proxy = proxy;
        }
    }

    private static LogProxy getProxy() {
        // Read the field once into a local so the null check and the call see the same proxy, even
        // if setProxy runs at the same time.
        final LogProxy proxy = LogUtils.proxy;
        return proxy == null ? defaultProxy : proxy;
    }

    private static String getStackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }

    /**
     * Package-private, so code outside this package cannot create instances.
     */
    LogUtils() {
    }

}
