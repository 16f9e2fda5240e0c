/*
 * Base of a share request. setScene() picks the destination, kept in scene, and the two-argument
 * share methods pass it on to the platform's three-argument ones. The notify helpers hand the
 * outcome, with the scene, to the callbacks on the main thread. release() clears the callbacks, so
 * an outcome that arrives later reaches nobody.
 */
package me.bravanex.android.easysocial.base

import android.app.Activity

import me.bravanex.android.easysocial.pojo.ImageObject
import me.bravanex.android.easysocial.pojo.WebPageObject
import me.bravanex.android.easysocial.utils.EasyUtils

/**
 * Shares to the scene set with [setScene]; the outcome reaches one of the callbacks, on the main
 * thread.
 */
abstract class RequestShare<M> {
    /**
     * Defaults to Scene.QQ; WeChat sends every scene other than WXTimeline to a chat, so a WeChat
     * share left at the default goes to a session.
     */
    protected var scene: Scene = Scene.QQ
    private var mSucceed: ((Scene) -> Unit)? = null
    private var mCancel: ((Scene) -> Unit)? = null
    private var mError: ((Scene, String) -> Unit)? = null

    fun setScene(scene: Scene): RequestShare<M> = apply { this.scene = scene }

    fun onSucceed(block: (Scene) -> Unit): RequestShare<M> = apply { mSucceed = block }

    fun onCancel(block: (Scene) -> Unit): RequestShare<M> = apply { mCancel = block }

    fun onError(block: (Scene, String) -> Unit): RequestShare<M> = apply { mError = block }

    fun shareImage(activity: Activity, imageObj: ImageObject) = shareImage(activity, imageObj, scene)

    fun shareWebPage(activity: Activity, pageObj: WebPageObject) = shareWebPage(activity, pageObj, scene)

    fun shareMediaMessage(activity: Activity, mediaMessage: M) = shareMediaMessage(activity, mediaMessage, scene)

    abstract fun shareImage(activity: Activity, imageObj: ImageObject, scene: Scene)

    abstract fun shareWebPage(activity: Activity, pageObj: WebPageObject, scene: Scene)

    abstract fun shareMediaMessage(activity: Activity, mediaMessage: M, scene: Scene)

    /**
     * The scene is read when the block runs, so off the main thread a setScene() before the post
     * runs changes what the callback sees.
     */
    protected fun notifySucceed() = EasyUtils.postUI { mSucceed?.invoke(scene) }

    protected fun notifyCancel() = EasyUtils.postUI { mCancel?.invoke(scene) }

    protected fun notifyError(msg: String) = EasyUtils.postUI { mError?.invoke(scene, msg) }

    /**
     * Only the callbacks are cleared; scene keeps its value.
     */
    open fun release(activity: Activity) {
        mSucceed = null
        mCancel = null
        mError = null
    }
}
