/*
 * Base of a profile request. The callbacks set by chained setters stay in protected fields for a
 * subclass to call once request() gets its answer for the given authorisation. release() clears
 * them.
 */
package me.bravanex.android.easysocial.base

import android.app.Activity

import me.bravanex.android.easysocial.callback.AuthInvalidCallback
import me.bravanex.android.easysocial.callback.UserErrorCallback
import me.bravanex.android.easysocial.callback.UserSucceedCallback

/**
 * Fetches the user's profile with an authorisation.
 */
abstract class RequestUser<A, U> {
    protected var succeedCallback: UserSucceedCallback<U>? = null
    protected var errorCallback: UserErrorCallback? = null
    protected var authInvalidCallback: AuthInvalidCallback? = null

    fun onSucceed(callback: UserSucceedCallback<U>): RequestUser<A, U> = apply { succeedCallback = callback }

    fun onError(callback: UserErrorCallback): RequestUser<A, U> = apply { errorCallback = callback }

    fun onAuthInvalid(callback: AuthInvalidCallback): RequestUser<A, U> = apply { authInvalidCallback = callback }

    abstract fun request(activity: Activity, auth: A)

    /**
     * After this, an answer finds only null callbacks and is dropped.
     */
    open fun release(activity: Activity) {
        succeedCallback = null
        errorCallback = null
        authInvalidCallback = null
    }
}
