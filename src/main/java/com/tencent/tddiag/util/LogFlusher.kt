/*
 * Forwards flush requests to the core logger adapter and remembers, once per process, whether the
 * app is debuggable; the flag stays null until setContext first runs.
 */
package com.tencent.tddiag.util

import android.content.Context
import android.content.pm.ApplicationInfo
import com.tencent.tddiag.core.TDosDiagnoseCore

internal object LogFlusher {
    @Volatile
    var cachedDebuggable: Boolean? = null
        private set
    val instance get() = this

    /** Writes out what the app's logger still buffers. */
    fun flush() {
        TDosDiagnoseCore.loggerAdapter.flush()
    }

    fun setContext(context: Context) {
        if (null == cachedDebuggable) {
            // Only the first call computes it; any failure reading the flags counts as not
            // debuggable.
            cachedDebuggable = try {
                (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            } catch (e: Throwable) {
                false
            }
        }
    }
}
