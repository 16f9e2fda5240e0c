/*
 * Connects the Weibo SDK to the shared social API. The constructor builds an IWBAPI and registers
 * the app, which finishes asynchronously. The get*Request methods create request objects that
 * share that instance and are kept in fields. Until the SDK reports init success, requests park
 * their work in initCallback, which the success listener runs once and then clears.
 * onActivityResult hands a result to whichever kept auth or share request is still in progress,
 * checking auth first, and release drops the pending callback and the request objects.
 */
package me.bravanex.android.easysocial.weibo

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory

import me.bravanex.android.easysocial.base.ISocialAPI
import me.bravanex.android.easysocial.base.RequestAuth
import me.bravanex.android.easysocial.base.RequestPay
import me.bravanex.android.easysocial.base.RequestShare
import me.bravanex.android.easysocial.base.RequestUser
import me.bravanex.android.easysocial.empty.EmptyPayReq
import me.bravanex.android.easysocial.empty.EmptyRequestPay
import me.bravanex.android.easysocial.utils.Debugger

class WbAPI(context: Context, config: WbConfig) :
    ISocialAPI<WbAuth, WbUserInfo, WbMediaMessage, EmptyPayReq>() {
    companion object {
        /**
         * Process-wide flag that only the init success listener sets and nothing here resets, so
         * once any init succeeds, later instances run requests at once.
         */
        @JvmField
        internal var initSucceed = false

        //初始化sdk可能会延时，在此期间的分享或授权回调需要进行缓存
        internal var initCallback: (() -> Unit)? = null
    }

    private val wbApi: IWBAPI
    private var wbRequestAuth: WbRequestAuth? = null
    private var wbRequestUser: WbRequestUser? = null
    private var wbRequestShare: WbRequestShare? = null

    init {
        val authInfo = AuthInfo(
            context.applicationContext,
            config.appKey,
            config.redirectUrl,
            config.scope
        )
        wbApi = WBAPIFactory.createWBAPI(context)
        // On failure only a log is written, so a deferred request stays pending in initCallback
        // until release clears it.
        wbApi.registerApp(context, authInfo, object : SdkListener {
            override fun onInitSuccess() {
                Debugger.d("WbAPI SDK init success")
                initSucceed = true
                initCallback?.invoke()
                initCallback = null
            }

            override fun onInitFailure(exception: Exception) {
                Debugger.e("WbAPI SDK init failure!!!")
            }
        })
    }

    override fun getAuthRequest(): RequestAuth<WbAuth> = WbRequestAuth(wbApi).also { wbRequestAuth = it }

    override fun getUserRequest(): RequestUser<WbAuth, WbUserInfo> = WbRequestUser().also { wbRequestUser = it }

    override fun getShareRequest(): RequestShare<WbMediaMessage> = WbRequestShare(wbApi).also { wbRequestShare = it }

    override fun getPayRequest(): RequestPay<EmptyPayReq> = EmptyRequestPay()

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Auth is checked before share, so if both flags are set the result goes only to the auth
        // request.
        return when {
            wbRequestAuth?.inRequest == true -> wbRequestAuth?.onActivityResult(
                activity, requestCode, resultCode, data
            ) == true
            wbRequestShare?.inRequest == true -> wbRequestShare?.onActivityResult(data) == true
            else -> false
        }
    }

    override fun release(activity: Activity) {
        initCallback = null
        wbRequestAuth?.release(activity)
        wbRequestShare?.release(activity)
        wbRequestUser?.release(activity)
        wbRequestAuth = null
        wbRequestShare = null
        wbRequestUser = null
    }
}
