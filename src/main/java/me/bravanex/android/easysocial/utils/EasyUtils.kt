/*
 * Small helpers: a new single-thread executor on each call, a writer that puts share images in the
 * cache, and a way to run code on the main thread.
 */
package me.bravanex.android.easysocial.utils

import android.content.Context
import android.os.Handler
import android.os.Looper

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object EasyUtils {
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun newSingleThreadExecutor(): ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Writes the bytes to a new file in the cache dir; its path, or null on failure.
     */
    @JvmStatic
    fun createCacheFile(context: Context, data: ByteArray): String? {
        return try {
            // Uses the external cache when one exists, else the internal cache, and creates the
            // easysocial folder if it is missing.
            val dir = File(context.externalCacheDir ?: context.cacheDir, "easysocial")
            dir.mkdirs()
            val file = File(dir, "share_" + System.currentTimeMillis() + ".png")
            file.writeBytes(data)
            file.absolutePath
        } catch (e: Exception) {
            Debugger.e("createCacheFile: $e")
            null
        }
    }

    @JvmStatic
    fun postUI(block: () -> Unit) {
        // On the main thread the block runs at once, before postUI returns; on any other thread it
        // is posted to run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mHandler.post(block)
        }
    }
}
