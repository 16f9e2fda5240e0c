package me.bravanex.android.router.route

import android.content.Context

/**
 * A route that runs code instead of opening a screen; it answers with [setResult], from any thread.
 */
abstract class RouteHandler {
    internal var request: Request? = null

    abstract fun handle(context: Context, request: Request)

    fun setResult(result: Result) {
        request?.deliver(result)
    }
}
