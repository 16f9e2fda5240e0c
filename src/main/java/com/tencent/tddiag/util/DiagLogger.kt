/*
 * Routes the module's log lines to the adapter once set, otherwise to logcat. Each level and short
 * alias ends in write.
 */
package com.tencent.tddiag.util

import android.util.Log
import app.log3.Logger2

/**
 * The diagnostics module's own log: written through the app's logger adapter once one is set, to logcat before.
 */
object DiagLogger {
    /**
     * Volatile, so a logger set on one thread is seen by writers on others.
     */
    @Volatile
    private var adapter: Logger2? = null

    @JvmStatic
    val instance: DiagLogger
        get() = this

    fun setLoggerAdapter(logger: Logger2) {
        adapter = logger
    }

    private fun write(priority: Int, tag: String, msg: String, t: Throwable?) {
        // Read once into a local, so a concurrent set cannot swap it between the null check and
        // the call.
        val a = adapter
        if (a != null) {
            // The adapter call takes no priority, so every level reaches it the same way.
            a.log(tag, msg, t)
        } else {
            // Logcat gets the message, then a newline and the stack trace when a throwable is
            // given.
            Log.println(priority, tag, msg + if (t != null) "\n" + Log.getStackTraceString(t) else "")
        }
    }

    fun debug(tag: String, msg: String) = write(Log.DEBUG, tag, msg, null)

    fun info(tag: String, msg: String) = write(Log.INFO, tag, msg, null)

    fun warn(tag: String, msg: String) = write(Log.WARN, tag, msg, null)

    fun error(tag: String, msg: String, t: Throwable? = null) = write(Log.ERROR, tag, msg, t)

    fun d(tag: String, msg: String) = debug(tag, msg)

    fun i(tag: String, msg: String) = info(tag, msg)

    fun e(tag: String, msg: String, t: Throwable? = null) = error(tag, msg, t)
}
