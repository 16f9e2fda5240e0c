/*
 * Sends web pages, images and prebuilt media messages to QQ chats or to Qzone through a Tencent
 * instance. Each public share call builds a Bundle of share parameters. When raw thumbnail or
 * image bytes are given, it first writes them to a cache file on a worker thread and puts that
 * file's path in the Bundle. Every path ends in doShare, which moves the call onto the main thread
 * before shareTo hands it to the Tencent API with a new ShareListener. That listener is kept in a
 * field so onActivityResult can send the returned result to it, until release clears it.
 */
package me.bravanex.android.easysocial.qq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import me.bravanex.android.easysocial.base.RequestShare
import me.bravanex.android.easysocial.base.Scene
import me.bravanex.android.easysocial.pojo.ImageObject
import me.bravanex.android.easysocial.pojo.WebPageObject
import me.bravanex.android.easysocial.utils.Debugger
import me.bravanex.android.easysocial.utils.EasyUtils

class QQRequestShare(private val tencent: Tencent) : RequestShare<QQMediaMessage>() {

    /**
     * The message's own bundle is passed straight through, so no cache file is written on this
     * path.
     */
    override fun shareMediaMessage(activity: Activity, mediaMessage: QQMediaMessage, scene: Scene) {
        doShare(activity, mediaMessage.bundle, scene)
    }

    override fun shareWebPage(activity: Activity, pageObj: WebPageObject, scene: Scene) {
        // Qzone has its own builders because they put image paths in a string list instead of a
        // single string.
        if (scene == Scene.Qzone) {
            shareWebQzone(activity, pageObj)
        } else {
            shareWebQQ(activity, pageObj)
        }
    }

    private fun shareWebQQ(activity: Activity, pageObj: WebPageObject) {
        val params = Bundle().apply {
            putInt("req_type", 1)
            putString("title", pageObj.title)
            pageObj.description?.let { putString("summary", it) }
            putString("targetUrl", pageObj.pageUrl)
        }

        val thumbData = pageObj.thumbData
        // With no thumbnail bytes (null or zero length), the share starts at once. It uses imgUrl
        // when present and otherwise sends no image entry.
        if (thumbData == null || thumbData.isEmpty()) {
            val imgUrl = pageObj.imgUrl
            if (imgUrl != null) {
                params.putString("imageUrl", imgUrl)
            }
            doShare(activity, params, Scene.QQ)
            return
        }

        // Write the thumbnail to a cache file off the main thread, then share its path
        val executor = EasyUtils.newSingleThreadExecutor()
        // The Bundle is filled on the worker thread, and doShare then posts the share to the main
        // thread.
        executor.execute {
            val path = EasyUtils.createCacheFile(activity.applicationContext, thumbData)
            if (path == null) {
                // When the cache file cannot be written, the error is reported on the UI thread
                // and no share is started.
                EasyUtils.postUI { notifyError("创建临时文件失败，见log日志") }
            } else {
                params.putString("imageUrl", path)
                doShare(activity, params, Scene.QQ)
            }
        }
        executor.shutdown()
    }

    private fun shareWebQzone(activity: Activity, pageObj: WebPageObject) {
        val params = Bundle().apply {
            putInt("req_type", 1)
            putString("title", pageObj.title)
            pageObj.description?.let { putString("summary", it) }
            putString("targetUrl", pageObj.pageUrl)
        }

        val thumbData = pageObj.thumbData
        if (thumbData == null || thumbData.isEmpty()) {
            pageObj.imgUrl?.let {
                // Qzone takes the image as a one-element string list, unlike the single string
                // used for QQ.
                params.putStringArrayList("imageUrl", arrayListOf(it))
            }
            doShare(activity, params, Scene.Qzone)
            return
        }

        val executor = EasyUtils.newSingleThreadExecutor()
        executor.execute {
            val path = EasyUtils.createCacheFile(activity.applicationContext, thumbData)
            if (path == null) {
                EasyUtils.postUI { notifyError("创建临时文件失败，见log日志") }
            } else {
                params.putStringArrayList("imageUrl", arrayListOf(path))
                doShare(activity, params, Scene.Qzone)
            }
        }
        executor.shutdown()
    }

    override fun shareImage(activity: Activity, imageObj: ImageObject, scene: Scene) {
        if (scene == Scene.Qzone) {
            shareImgQzone(activity, imageObj)
        } else {
            shareImgQQ(activity, imageObj)
        }
    }

    private fun shareImgQQ(activity: Activity, imageObj: ImageObject) {
        val params = Bundle().apply {
            putInt("req_type", 5)
        }
        // Only LocalFile and ByteData are handled here: a file path is shared directly, while
        // bytes are first cached to a file.
        if (imageObj is ImageObject.LocalFile) {
            params.putString("imageLocalUrl", imageObj.path)
            doShare(activity, params, Scene.QQ)
        } else if (imageObj is ImageObject.ByteData) {
            val ctx = activity.applicationContext
            val executor = EasyUtils.newSingleThreadExecutor()
            executor.execute {
                val path = EasyUtils.createCacheFile(ctx, imageObj.imageData)
                if (path == null) {
                    EasyUtils.postUI { notifyError("创建临时文件失败，见log日志") }
                } else {
                    params.putString("imageLocalUrl", path)
                    doShare(activity, params, Scene.QQ)
                }
            }
            executor.shutdown()
        }
    }

    private fun shareImgQzone(activity: Activity, imageObj: ImageObject) {
        val params = Bundle().apply {
            putInt("req_type", 3)
        }
        if (imageObj is ImageObject.LocalFile) {
            params.putStringArrayList("imageUrl", arrayListOf(imageObj.path))
            doShare(activity, params, Scene.Qzone)
        } else if (imageObj is ImageObject.ByteData) {
            val ctx = activity.applicationContext
            val executor = EasyUtils.newSingleThreadExecutor()
            executor.execute {
                val path = EasyUtils.createCacheFile(ctx, imageObj.imageData)
                if (path == null) {
                    EasyUtils.postUI { notifyError("创建临时文件失败，见log日志") }
                } else {
                    params.putStringArrayList("imageUrl", arrayListOf(path))
                    doShare(activity, params, Scene.Qzone)
                }
            }
            executor.shutdown()
        }
    }

    /**
     * Calls from the UI thread share directly. Calls from a worker thread, such as the cache
     * writers above, post the share to the UI thread.
     */
    private fun doShare(activity: Activity, params: Bundle, scene: Scene) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            shareTo(activity, params, scene)
        } else {
            EasyUtils.postUI {
                shareTo(activity, params, scene)
            }
        }
    }

    /**
     * Each shareTo replaces this with a new listener, so onActivityResult always delivers to the
     * listener set by the latest share.
     */
    private var shareListener: IUiListener? = null

    private fun shareTo(activity: Activity, params: Bundle, scene: Scene) {
        shareListener = ShareListener(
            { notifySucceed() },
            { notifyCancel() },
            { notifyError(it) }
        )
        if (scene == Scene.Qzone) {
            // A req_type of 1, as set by the web page builders, selects shareToQzone. Any other
            // value, such as the one set by shareImgQzone, goes to publishToQzone.
            if (params.getInt("req_type") == 1) {
                tencent.shareToQzone(activity, params, shareListener)
            } else {
                tencent.publishToQzone(activity, params, shareListener)
            }
        } else {
            tencent.shareToQQ(activity, params, shareListener)
        }
    }

    override fun release(activity: Activity) {
        super.release(activity)
        // From here on, onActivityResult returns false until another share sets a new listener.
        shareListener = null
    }

    private inner class ShareListener(
        private val succeedBlock: () -> Unit,
        private val cancelBlock: () -> Unit,
        private val errorBlock: (msg: String) -> Unit
    ) : DefaultUiListener() {

        override fun onComplete(response: Any?) {
            Debugger.d("QQ分享成功")
            succeedBlock()
        }

        override fun onError(e: UiError?) {
            // A null UiError puts the text null into both fields, so the message ends in
            // "null,null".
            val msg = "QQ分享失败" + e?.errorCode + "," + e?.errorMessage
            Debugger.e(msg)
            errorBlock(msg)
        }

        override fun onCancel() {
            Debugger.d("QQ分享取消")
            cancelBlock()
        }

        /**
         * Warnings are only logged, and none of the notify methods is called.
         */
        override fun onWarning(code: Int) {
            Debugger.e("QQ分享警告:" + code)
        }
    }

    internal fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false when no listener is stored, so the caller knows the result was not handled
        // here. Otherwise it hands the result to the Tencent SDK with that listener and returns
        // true.
        val listener = shareListener ?: return false
        Tencent.onActivityResultData(requestCode, resultCode, data, listener)
        return true
    }
}
