/*
 * Wraps a native RTSP stream object through JNI. Loading the class loads the rtspStream library
 * first. Each instance creates one native object and keeps its handle, which the static calls take
 * as their first argument. finalize destroys that object.
 */
package com.selvelio.rtspstream

import android.util.Log

open class RtspStream {
    companion object {
        init {
            Log.d("====", "Load SoLib")
            System.loadLibrary("rtspStream")
        }

        @JvmStatic
        external fun nativeCreateObject(): Long

        @JvmStatic
        external fun nativeOpen(handle: Long, url: String): Int

        @JvmStatic
        external fun nativeStart(handle: Long): Int

        @JvmStatic
        external fun nativeStop(handle: Long): Int

        @JvmStatic
        external fun nativeDestroyObject(handle: Long)

        @JvmStatic
        external fun nativeGetData(handle: Long, data: ByteArray): Int

        @JvmStatic
        external fun nativeGetWidth(handle: Long): Int

        @JvmStatic
        external fun nativeGetHeight(handle: Long): Int

        @JvmStatic
        external fun nativeGetStreamType(handle: Long): Int
    }

    @JvmField
    var nativeHandle = 0L

    init {
        nativeHandle = nativeCreateObject()
    }

    /**
     * Runs only when the garbage collector reclaims the instance, so the native object is freed at
     * no fixed time. Zeroing the handle marks it as released.
     */
    open fun finalize() {
        nativeDestroyObject(nativeHandle)
        nativeHandle = 0
    }
}
