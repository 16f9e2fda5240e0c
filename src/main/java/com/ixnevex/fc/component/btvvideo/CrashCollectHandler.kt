/*
 * getInstance returns one lazily created handler. initialize installs it as the process-wide
 * default and remembers the previous default. On an uncaught exception it writes a log file, then
 * passes the same thread and throwable to that previous handler.
 */
package com.ixnevex.fc.component.btvvideo

import android.content.Context
import android.os.Build
import android.util.Log

import com.ixnevex.fc.component.core.LibServerConfig

import java.io.File
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes every uncaught exception, with the device and app version, to files/crash/ before the
 * default handler ends the process.
 */
class CrashCollectHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null

    fun initialize() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // Without this check, a second call would store this handler as its own previous handler
        // and forward to itself without end.
        if (current === this) return
        mDefaultHandler = current
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Any exception while writing is logged and swallowed, so the previous handler still runs.
        try {
            save(LibServerConfig.context(), thread, throwable)
        } catch (e: Exception) {
            Log.e(TAG, "crash log not written", e)
        }
        mDefaultHandler?.uncaughtException(thread, throwable)
    }

    private fun save(context: Context, thread: Thread, throwable: Throwable) {
        val dir = File(context.filesDir, "crash").apply { mkdirs() }
        // Names go down to the second, so a second crash in the same second reopens the same file
        // and replaces the earlier log.
        val time = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
        PrintWriter(File(dir, "crash-$time.log")).use { out ->
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            out.println("version: ${info.versionName}, device: ${Build.MANUFACTURER} ${Build.MODEL}, sdk ${Build.VERSION.SDK_INT}")
            out.println("thread: ${thread.name}")
            throwable.printStackTrace(out)
        }
    }

    companion object {
        private const val TAG = "CrashCollectHandler"
        private val sInstance by lazy { CrashCollectHandler() }

        @JvmStatic
        fun getInstance(): CrashCollectHandler = sInstance
    }
}
