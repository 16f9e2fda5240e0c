/*
 * Logs under the tag EasySocial only while enable is on; EasySocial.enableLog sets it, and it
 * starts off.
 */
package me.bravanex.android.easysocial.utils

import android.util.Log

object Debugger {
    private const val TAG = "EasySocial"

    @JvmStatic
    var enable = false

    @JvmStatic
    fun d(msg: String) {
        if (enable) Log.d(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        if (enable) Log.e(TAG, msg)
    }
}
