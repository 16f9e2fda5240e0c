package me.bravanex.android.easysocial.base

import android.app.Activity

/**
 * Pays an order through the platform; the outcome reaches one of the callbacks.
 */
abstract class RequestPay<P> {
    protected var payReq: P? = null
    private var mSucceed: ((Platform) -> Unit)? = null
    private var mCancel: ((Platform) -> Unit)? = null
    private var mError: ((Platform, Int, Boolean) -> Unit)? = null

    fun setPayReq(payReq: P): RequestPay<P> = apply { this.payReq = payReq }

    fun onSucceed(block: (Platform) -> Unit): RequestPay<P> = apply { mSucceed = block }

    fun onCancel(block: (Platform) -> Unit): RequestPay<P> = apply { mCancel = block }

    /**
     * errorCode is the platform's; isApiSuccess tells whether the platform took the request at all.
     */
    fun onError(block: (platform: Platform, errorCode: Int, isApiSuccess: Boolean) -> Unit): RequestPay<P> =
        apply { mError = block }

    abstract fun request(activity: Activity)

    protected fun notifySucceed(platform: Platform) {
        mSucceed?.invoke(platform)
    }

    protected fun notifyCancel(platform: Platform) {
        mCancel?.invoke(platform)
    }

    protected fun notifyError(platform: Platform, errorCode: Int, isApiSuccess: Boolean) {
        mError?.invoke(platform, errorCode, isApiSuccess)
    }

    open fun release(activity: Activity) {
        mSucceed = null
        mCancel = null
        mError = null
    }
}
