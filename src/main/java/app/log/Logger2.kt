package app.log

import android.util.Log

/**
 * Writes msg as a warning under one fixed tag on every call.
 */
object Logger2 {
    fun warn(logger2: Logger2, tag: String?, msg: String, duration: Int) {
        Log.w("示例公司", msg)
    }

    // The player's static tag logger: log (debug), info, warn and error under the caller's tag.

    @JvmStatic
    fun log(tag: String?, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String?, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String?, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun error(tag: String?, msg: String) {
        Log.e(tag, msg)
    }
}
