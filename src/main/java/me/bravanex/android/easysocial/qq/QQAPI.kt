/*
 * Serves QQ requests from one Tencent instance, made from the app id and the application context.
 * Each getter makes a new request and keeps the latest auth, share and user request.
 * onActivityResult() offers a result to the auth request first, then to the share request.
 * release() releases those requests and forgets them. Payment goes to EmptyRequestPay, which
 * reports an error at once.
 */
package me.bravanex.android.easysocial.qq

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.tencent.tauth.Tencent

import me.bravanex.android.easysocial.base.ISocialAPI
import me.bravanex.android.easysocial.base.Platform
import me.bravanex.android.easysocial.base.RequestAuth
import me.bravanex.android.easysocial.base.RequestPay
import me.bravanex.android.easysocial.base.RequestShare
import me.bravanex.android.easysocial.base.RequestUser
import me.bravanex.android.easysocial.empty.EmptyPayReq
import me.bravanex.android.easysocial.empty.EmptyRequestPay

class QQAPI(context: Context, config: QQConfig) :
    ISocialAPI<QQAuth, QQUserInfo, QQMediaMessage, EmptyPayReq>() {
    private val tencent: Tencent = Tencent.createInstance(config.appId, context.applicationContext)
    private var qqRequestAuth: QQRequestAuth? = null
    private var qqRequestShare: QQRequestShare? = null
    private var qqRequestUser: QQRequestUser? = null

    /**
     * Only the latest request is kept, so one made earlier gets no results here and is not
     * released by release().
     */
    override fun getAuthRequest(): RequestAuth<QQAuth> = QQRequestAuth(tencent).also { qqRequestAuth = it }

    override fun getUserRequest(): RequestUser<QQAuth, QQUserInfo> = QQRequestUser(tencent).also { qqRequestUser = it }

    override fun getShareRequest(): RequestShare<QQMediaMessage> = QQRequestShare(tencent).also { qqRequestShare = it }

    override fun getPayRequest(): RequestPay<EmptyPayReq> = EmptyRequestPay(Platform.QQ_SDK)

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The || stops early: the auth request claims every result while it holds a listener, and
        // then the share request is not asked.
        return qqRequestAuth?.onActivityResult(requestCode, resultCode, data) == true ||
                qqRequestShare?.onActivityResult(requestCode, resultCode, data) == true
    }

    override fun release(activity: Activity) {
        qqRequestAuth?.release(activity)
        qqRequestShare?.release(activity)
        qqRequestUser?.release(activity)
        qqRequestAuth = null
        qqRequestShare = null
        qqRequestUser = null
    }
}
