/*
 * Serves WeChat sign-in, share and pay through one IWXAPI registered with the app id. WeChat's
 * answers do not arrive as activity results: the entry activities pass each one to the static
 * onResp(), which picks the waiting request by command type. The latest auth, share and pay
 * requests therefore sit in static fields shared by every WxAPI. A newer request replaces the one
 * an answer would reach, and release() on any instance clears all of them.
 */
package me.bravanex.android.easysocial.wechat

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import me.bravanex.android.easysocial.base.ISocialAPI
import me.bravanex.android.easysocial.base.Platform
import me.bravanex.android.easysocial.base.RequestAuth
import me.bravanex.android.easysocial.base.RequestPay
import me.bravanex.android.easysocial.base.RequestShare
import me.bravanex.android.easysocial.base.RequestUser
import me.bravanex.android.easysocial.base.Scene
import me.bravanex.android.easysocial.pojo.ImageObject
import me.bravanex.android.easysocial.pojo.WebPageObject
import me.bravanex.android.easysocial.utils.Debugger

/**
 * WeChat answers in the app's wxapi entry activities, which hand the answer to [onResp]; it goes to
 * the request of that kind that is waiting.
 */
class WxAPI(context: Context, private val config: WxConfig) :
    ISocialAPI<WxAuth, Any, WxMediaMessage, WxPayReq>() {

    /**
     * Static so that onResp() can reach the requests without an instance; each field holds the
     * last request its getter made.
     */
    companion object {
        private var sAuth: WxRequestAuth? = null
        private var sShare: WxRequestShare? = null
        private var sPay: WxRequestPay? = null

        /**
         * An answer of WeChat, from the entry activities.
         */
        @JvmStatic
        fun onResp(resp: BaseResp) {
            // Other types are ignored, as are answers that arrive when no request of that kind is
            // waiting.
            when (resp.type) {
                ConstantsAPI.COMMAND_SENDAUTH -> sAuth?.onResp(resp)
                ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> sShare?.onResp(resp)
                ConstantsAPI.COMMAND_PAY_BY_WX -> sPay?.onResp(resp)
            }
        }
    }

    /**
     * Built on the application context, so the API does not keep the activity; the true asks the
     * SDK to check signatures.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context.applicationContext, config.appId, true).apply {
        registerApp(config.appId)
    }

    override fun getAuthRequest(): RequestAuth<WxAuth> = WxRequestAuth().also { sAuth = it }

    /**
     * Not stored, since no WeChat answer is routed to it; request() only reports an error.
     */
    override fun getUserRequest(): RequestUser<WxAuth, Any> = object : RequestUser<WxAuth, Any>() {
        override fun request(activity: Activity, auth: WxAuth) {
            // The code is traded for the user only by the app's server, which holds the secret.
            errorCallback?.onError(Platform.WECHAT_SDK, "微信用户信息由服务端获取")
        }
    }

    override fun getShareRequest(): RequestShare<WxMediaMessage> = WxRequestShare().also { sShare = it }

    override fun getPayRequest(): RequestPay<WxPayReq> = WxRequestPay().also { sPay = it }

    /**
     * Always false, since WeChat answers through onResp(); results are left to other APIs.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    /**
     * Clears the shared requests no matter which instance or activity made them.
     */
    override fun release(activity: Activity) {
        sAuth?.release(activity)
        sShare?.release(activity)
        sPay?.release(activity)
        sAuth = null
        sShare = null
        sPay = null
    }

    /**
     * Inner, so it sends through the wxApi of the WxAPI that made it.
     */
    inner class WxRequestAuth : RequestAuth<WxAuth>() {
        override fun request(activity: Activity) {
            val req = SendAuth.Req()
            // snsapi_userinfo is WeChat's scope for a code that also allows reading the user's
            // profile.
            req.scope = "snsapi_userinfo"
            req.state = "easysocial"
            // && skips sendReq when WeChat is missing; a false from sendReq gets the same message.
            if (!wxApi.isWXAppInstalled || !wxApi.sendReq(req)) {
                errorCallback?.onError(Platform.WECHAT_SDK, "未安装微信")
            }
        }

        internal fun onResp(resp: BaseResp) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // A response of another class, or an empty code, counts as an error; WxAuth is
                    // built from the code alone.
                    val code = (resp as? SendAuth.Resp)?.code
                    if (code.isNullOrEmpty()) {
                        errorCallback?.onError(Platform.WECHAT_SDK, "微信授权失败,数据为空")
                    } else {
                        succeedCallback?.onSucceed(Platform.WECHAT_SDK, WxAuth(code))
                    }
                }
                // Auth callbacks run on whatever thread calls onResp; nothing posts them to the
                // main thread.
                BaseResp.ErrCode.ERR_USER_CANCEL -> cancelCallback?.onCancel(Platform.WECHAT_SDK)
                else -> errorCallback?.onError(Platform.WECHAT_SDK, "微信授权失败:${resp.errCode},${resp.errStr}")
            }
        }
    }

    inner class WxRequestShare : RequestShare<WxMediaMessage>() {
        override fun shareImage(activity: Activity, imageObj: ImageObject, scene: Scene) {
            // A file is given to WeChat by its path and bytes are given directly; both go on with
            // the same scene.
            val image = when (imageObj) {
                is ImageObject.LocalFile -> WXImageObject().apply { imagePath = imageObj.path }
                is ImageObject.ByteData -> WXImageObject(imageObj.imageData)
            }
            shareMediaMessage(activity, WxMediaMessage(WXMediaMessage(image)), scene)
        }

        override fun shareWebPage(activity: Activity, pageObj: WebPageObject, scene: Scene) {
            // Only thumbData gives a thumbnail; imgUrl is not read, so a page made by
            // WebPageObject.obtain is sent without one.
            val message = WXMediaMessage(WXWebpageObject(pageObj.pageUrl))
            message.title = pageObj.title
            message.description = pageObj.description
            message.thumbData = pageObj.thumbData
            shareMediaMessage(activity, WxMediaMessage(message), scene)
        }

        override fun shareMediaMessage(activity: Activity, mediaMessage: WxMediaMessage, scene: Scene) {
            val req = SendMessageToWX.Req()
            // The timestamp makes each transaction differ per millisecond; answers are routed by
            // command type, not by this value.
            req.transaction = "share" + System.currentTimeMillis()
            req.message = mediaMessage.message
            // Only WXTimeline goes to the timeline; every other scene, including QQ and Qzone,
            // goes to a chat session.
            req.scene = if (scene == Scene.WXTimeline) SendMessageToWX.Req.WXSceneTimeline
            else SendMessageToWX.Req.WXSceneSession
            // A failed send is reported now, on the main thread; a send that works waits for
            // onResp.
            if (!wxApi.isWXAppInstalled || !wxApi.sendReq(req)) {
                notifyError("未安装微信")
            }
        }

        internal fun onResp(resp: BaseResp) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> notifySucceed()
                BaseResp.ErrCode.ERR_USER_CANCEL -> notifyCancel()
                else -> notifyError("微信分享失败:${resp.errCode},${resp.errStr}")
            }
        }
    }

    inner class WxRequestPay : RequestPay<WxPayReq>() {
        override fun request(activity: Activity) {
            // With no order set, the request fails at once with code -1 and isApiSuccess false;
            // notifyError returns Unit, so this reports and returns in one step.
            val order = payReq ?: return notifyError(Platform.WECHAT_SDK, -1, false)
            val req = PayReq()
            // The app id comes from the config; the other fields, the signature among them, are
            // copied from the order as given.
            req.appId = config.appId
            req.partnerId = order.partnerId
            req.prepayId = order.prepayId
            req.nonceStr = order.nonceStr
            req.timeStamp = order.timeStamp
            req.packageValue = order.packageValue
            req.sign = order.sign
            val sent = wxApi.isWXAppInstalled && wxApi.sendReq(req)
            Debugger.d("微信支付请求: $sent")
            // isApiSuccess false means WeChat never took the request; errors from onResp pass true
            // with WeChat's own code.
            if (!sent) {
                notifyError(Platform.WECHAT_SDK, -1, false)
            }
        }

        /**
         * Unlike share, the pay callbacks run on the thread that delivers the answer, because
         * RequestPay does not post them.
         */
        internal fun onResp(resp: BaseResp) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> notifySucceed(Platform.WECHAT_SDK)
                BaseResp.ErrCode.ERR_USER_CANCEL -> notifyCancel(Platform.WECHAT_SDK)
                else -> notifyError(Platform.WECHAT_SDK, resp.errCode, true)
            }
        }
    }
}
