package me.bravanex.android.router.route

import android.os.Bundle

/**
 * A route's answer: a code (0 for success) and values.
 */
class Result(val resultCode: Int) {
    private val mExtras = Bundle()

    fun putBoolean(key: String, value: Boolean): Result = apply { mExtras.putBoolean(key, value) }

    fun getBoolean(key: String): Boolean = mExtras.getBoolean(key)

    companion object {
        /** No route has the path. */
        const val NOT_FOUND = 404
    }
}
