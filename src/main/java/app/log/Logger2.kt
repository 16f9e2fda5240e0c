package app.log

import android.util.Log

/**
 * Writes msg as a warning under one fixed tag on every call.
 */
object Logger2 {
    fun warn(logger2: Logger2, tag: String?, msg: String, duration: Int) {
        Log.w("示例公司", msg)
    }
}
