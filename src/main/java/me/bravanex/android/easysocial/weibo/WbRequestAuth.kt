/*
 * Starts Weibo OAuth through the shared IWBAPI and turns the SDK's listener events into the
 * library's succeed, cancel and error callbacks. request either authorizes at once or, while SDK
 * init is pending, stores the work in WbAPI.initCallback. Both paths set inRequest, so WbAPI
 * routes the next activity result here. onActivityResult clears the flag and passes the result to
 * authorizeCallback, which in turn drives AuthListener.
 */
package me.bravanex.android.easysocial.weibo

import android.app.Activity
import android.content.Intent

import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI

import me.bravanex.android.easysocial.base.Platform
import me.bravanex.android.easysocial.base.RequestAuth
import me.bravanex.android.easysocial.callback.AuthCancelCallback
import me.bravanex.android.easysocial.callback.AuthErrorCallback
import me.bravanex.android.easysocial.callback.AuthSucceedCallback
import me.bravanex.android.easysocial.utils.Debugger

class WbRequestAuth(private val wbApi: IWBAPI) : RequestAuth<WbAuth>() {
    @JvmField
    internal var inRequest = false

    override fun request(activity: Activity) {
        when {
            WbAPI.initSucceed -> {
                wbApi.authorize(
                    activity,
                    AuthListener(succeedCallback, cancelCallback, errorCallback)
                )
                inRequest = true
            }
            else -> {
                // Assigning replaces any earlier pending callback, so only the latest deferred
                // call runs after init.
                WbAPI.initCallback = {
                    wbApi.authorize(
                        activity,
                        AuthListener(succeedCallback, cancelCallback, errorCallback)
                    )
                    inRequest = true
                }
            }
        }
    }

    internal fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Returns false when no auth is outstanding, so the caller treats the result as unhandled.
        // Clearing the flag first keeps a second result from reaching the SDK.
        if (inRequest) {
            inRequest = false
            wbApi.authorizeCallback(activity, requestCode, resultCode, data)
            return true
        }
        return false
    }

    private class AuthListener(
        private val succeed: AuthSucceedCallback?,
        private val cancel: AuthCancelCallback?,
        private val error: AuthErrorCallback?
    ) : WbAuthListener {
        override fun onComplete(oauth2AccessToken: Oauth2AccessToken?) {
            val refreshToken = oauth2AccessToken?.refreshToken
            val openId = oauth2AccessToken?.accessToken
            val uId = oauth2AccessToken?.uid
            // Success needs the refresh token, access token and uid all non-empty. A null token,
            // or one with any of them null or empty, is reported as an error instead.
            if (refreshToken.isNullOrEmpty() || openId.isNullOrEmpty() || uId.isNullOrEmpty()) {
                Debugger.e("微博授权失败,数据为空")
                error?.onError(Platform.WEIBO_SDK, "微博授权失败,数据为空")
                return
            }
            Debugger.d("微博授权成功")
            succeed?.onSucceed(
                Platform.WEIBO_SDK,
                WbAuth(uId, openId, refreshToken)
            )
        }

        override fun onError(error: UiError?) {
            val text = "微博授权失败：${error?.errorCode},${error?.errorMessage}"
            Debugger.e(text)
            this.error?.onError(Platform.WEIBO_SDK, text)
        }

        override fun onCancel() {
            Debugger.d("微博授权取消")
            cancel?.onCancel(Platform.WEIBO_SDK)
        }
    }
}
