/*
 * Fetches the QQ user's nickname and avatar URL with a QQAuth obtained earlier. request loads the
 * token and openId into the Tencent instance and reports an invalid session through
 * authInvalidCallback; otherwise it asks UserInfo for the profile. UserInfoUIListener turns the
 * JSON reply into a QQUserInfo for the success callback. It sends empty replies, SDK errors and
 * cancellation to the error callback.
 */
package me.bravanex.android.easysocial.qq

import android.app.Activity
import com.tencent.connect.UserInfo
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import me.bravanex.android.easysocial.base.Platform
import me.bravanex.android.easysocial.base.RequestUser
import me.bravanex.android.easysocial.callback.UserErrorCallback
import me.bravanex.android.easysocial.callback.UserSucceedCallback
import me.bravanex.android.easysocial.utils.Debugger
import org.json.JSONObject

class QQRequestUser(private val tencent: Tencent) : RequestUser<QQAuth, QQUserInfo>() {

    override fun request(activity: Activity, auth: QQAuth) {
        val listener = UserInfoUIListener(succeedCallback, errorCallback)
        tencent.setAccessToken(auth.accessToken, auth.expires)
        tencent.openId = auth.openId
        // Validity is checked after the given token and openId are set. When the session is
        // invalid, neither the success nor the error callback runs.
        if (!tencent.isSessionValid) {
            authInvalidCallback?.onAuthInvalid(Platform.QQ_SDK)
            return
        }
        val userInfo = UserInfo(activity, tencent.qqToken)
        userInfo.getUserInfo(listener)
    }

    private class UserInfoUIListener(
        private val succeed: UserSucceedCallback<QQUserInfo>?,
        private val error: UserErrorCallback?
    ) : DefaultUiListener() {

        override fun onComplete(response: Any?) {
            val json = response as? JSONObject
            if (json == null) {
                error?.onError(Platform.QQ_SDK, "QQ获取信息失败:数据为空")
                return
            }
            val nickname = if (json.has("nickname")) json.getString("nickname") else null
            // Prefers figureurl_qq_2 and falls back to figureurl_qq_1. With neither key the avatar
            // is null, as is the nickname when its key is missing.
            val faceurl = when {
                json.has("figureurl_qq_2") -> json.getString("figureurl_qq_2")
                json.has("figureurl_qq_1") -> json.getString("figureurl_qq_1")
                else -> null
            }
            succeed?.onSucceed(Platform.QQ_SDK, QQUserInfo(nickname, faceurl))
        }

        override fun onError(e: UiError?) {
            val msg = "QQ获取信息失败" + e?.errorCode + "," + e?.errorMessage
            Debugger.e(msg)
            error?.onError(Platform.QQ_SDK, msg)
        }

        override fun onCancel() {
            Debugger.d("QQ获取用户取消")
            // Cancellation is reported as an error because no cancel callback is passed in.
            error?.onError(Platform.QQ_SDK, "QQ获取用户取消")
        }
    }
}
