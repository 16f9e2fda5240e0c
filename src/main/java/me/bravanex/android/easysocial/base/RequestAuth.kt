/*
 * Holds the success, cancel and error callbacks set by chained calls, which subclasses invoke once
 * request() gets its answer; release() clears them, so a later answer reaches nobody.
 */
package me.bravanex.android.easysocial.base

import android.app.Activity

import me.bravanex.android.easysocial.callback.AuthCancelCallback
import me.bravanex.android.easysocial.callback.AuthErrorCallback
import me.bravanex.android.easysocial.callback.AuthSucceedCallback

/**
 * Asks the platform to authorise this app; the answer reaches one of the callbacks.
 */
abstract class RequestAuth<A> {
    protected var succeedCallback: AuthSucceedCallback? = null
    protected var cancelCallback: AuthCancelCallback? = null
    protected var errorCallback: AuthErrorCallback? = null

    /**
     * apply returns this request, so the setters chain before request().
     */
    fun onSucceed(callback: AuthSucceedCallback): RequestAuth<A> = apply { succeedCallback = callback }

    fun onCancel(callback: AuthCancelCallback): RequestAuth<A> = apply { cancelCallback = callback }

    fun onError(callback: AuthErrorCallback): RequestAuth<A> = apply { errorCallback = callback }

    abstract fun request(activity: Activity)

    /**
     * Overrides call super, as QQRequestAuth does, so that the callbacks are cleared.
     */
    open fun release(activity: Activity) {
        succeedCallback = null
        cancelCallback = null
        errorCallback = null
    }
}
