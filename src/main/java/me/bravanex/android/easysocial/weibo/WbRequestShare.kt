/*
 * Shares images and links to Weibo through IWBAPI and turns the SDK's answer into the succeed,
 * error and cancel notifications of RequestShare. shareImage and shareWebPage each build a
 * WeiboMultiMessage and pass it to shareMediaMessage, which sets inRequest and starts the share.
 * The outcome arrives through onActivityResult. That method acts only while inRequest is set and
 * returns false otherwise, so a caller can offer it any activity result and learn whether this
 * share consumed it.
 */
package me.bravanex.android.easysocial.weibo

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory

import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.share.WbShareCallback

import me.bravanex.android.easysocial.base.RequestShare
import me.bravanex.android.easysocial.base.Scene
import me.bravanex.android.easysocial.pojo.WebPageObject
import me.bravanex.android.easysocial.utils.Debugger

class WbRequestShare(private val wbApi: IWBAPI) : RequestShare<WbMediaMessage>() {
    /**
     * Set when a share starts and cleared by the first result handled, so only that result is
     * passed to the SDK.
     */
    @JvmField
    internal var inRequest = false

    override fun shareImage(activity: Activity, imageObj: me.bravanex.android.easysocial.pojo.ImageObject, scene: Scene) {
        val image = ImageObject()
        when (imageObj) {
            is me.bravanex.android.easysocial.pojo.ImageObject.LocalFile -> image.imagePath = imageObj.path
            is me.bravanex.android.easysocial.pojo.ImageObject.ByteData ->
                image.setImageData(BitmapFactory.decodeByteArray(imageObj.imageData, 0, imageObj.imageData.size))
        }
        val message = WeiboMultiMessage()
        message.imageObject = image
        shareMediaMessage(activity, WbMediaMessage(message), scene)
    }

    /**
     * Weibo takes a link as text: title, description and url.
     */
    override fun shareWebPage(activity: Activity, pageObj: WebPageObject, scene: Scene) {
        val text = TextObject()
        // Null parts are dropped. For example, title "News", no description and url "u" give "News
        // u".
        text.text = listOfNotNull(pageObj.title, pageObj.description, pageObj.pageUrl).joinToString(" ")
        val message = WeiboMultiMessage()
        message.textObject = text
        shareMediaMessage(activity, WbMediaMessage(message), scene)
    }

    override fun shareMediaMessage(activity: Activity, mediaMessage: WbMediaMessage, scene: Scene) {
        // Without the app installed, only an error is reported and inRequest stays unset.
        if (!wbApi.isWBAppInstalled) {
            notifyError("未安装微博")
            return
        }
        inRequest = true
        wbApi.shareMessage(activity, mediaMessage.message, mediaMessage.isClientOnly)
    }

    internal fun onActivityResult(data: Intent?): Boolean {
        if (!inRequest) return false
        inRequest = false
        wbApi.doResultIntent(data, object : WbShareCallback {
            override fun onComplete() {
                Debugger.d("微博分享成功")
                notifySucceed()
            }

            override fun onError(error: UiError?) {
                // Either part prints as null when the SDK passes no error.
                val msg = "微博分享失败:${error?.errorCode},${error?.errorMessage}"
                Debugger.e(msg)
                notifyError(msg)
            }

            override fun onCancel() {
                notifyCancel()
            }
        })
        return true
    }
}
