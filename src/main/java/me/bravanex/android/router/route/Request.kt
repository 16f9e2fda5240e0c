/*
 * Looks up the path in Store. It then either starts the destination activity with the extras, or
 * creates the route's RouteHandler through its no-argument constructor and hands it this request.
 * Answers go through deliver, which posts to the main looper and drops them if the lifecycle
 * passed to start is destroyed by then. Activity routes and unknown paths deliver during start, so
 * the callback must be set first.
 */
package me.bravanex.android.router.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import me.bravanex.android.router.Store

/**
 * A call of one route path: it opens the path's activity, or runs its handler, whose answer reaches
 * the route callback on the main thread while the caller's lifecycle lives.
 */
class Request(val path: String) {
    val extras = Bundle()
    private var mCallback: ((Result) -> Unit)? = null
    private var mLifecycle: Lifecycle? = null

    fun setRouteCallback(callback: (Result) -> Unit): Request = apply { mCallback = callback }

    @JvmOverloads
    fun start(context: Context, lifecycle: Lifecycle? = null) {
        mLifecycle = lifecycle
        // An unknown path delivers NOT_FOUND and starts nothing.
        val meta = Store.instance.routes[path] ?: return deliver(Result(Result.NOT_FOUND))
        if (meta.isHandler) {
            val handler = meta.destination.newInstance() as RouteHandler
            handler.request = this
            handler.handle(context, this)
        } else {
            val intent = Intent(context, meta.destination).putExtras(extras)
            // Starting an activity from a non-activity context requires a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            deliver(Result(0))
        }
    }

    fun start(fragment: Fragment) {
        val meta = Store.instance.routes[path]
        // Only activity routes start from the fragment. Handler routes and unknown paths go
        // through the context overload with the fragment's lifecycle.
        if (meta != null && !meta.isHandler) {
            mLifecycle = fragment.lifecycle
            fragment.startActivity(Intent(fragment.requireContext(), meta.destination).putExtras(extras))
            deliver(Result(0))
        } else {
            start(fragment.requireContext(), fragment.lifecycle)
        }
    }

    internal fun deliver(result: Result) {
        val callback = mCallback ?: return
        Handler(Looper.getMainLooper()).post {
            // With no lifecycle, the state is null, so the callback always runs.
            if (mLifecycle?.currentState != Lifecycle.State.DESTROYED) callback(result)
        }
    }
}
