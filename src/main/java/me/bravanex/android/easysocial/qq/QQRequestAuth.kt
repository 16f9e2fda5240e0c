/*
 * Signs in with QQ through Tencent.login with the scope "all" and turns the SDK's answer into a
 * QQAuth or an error. request() builds a listener and keeps it. The answer comes back as an
 * activity result, which QQAPI passes to onActivityResult(), and that method hands it to the SDK
 * with the listener. release() clears the callbacks and the listener.
 */
package me.bravanex.android.easysocial.qq

import android.app.Activity
import android.content.Intent

import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import me.bravanex.android.easysocial.base.Platform
import me.bravanex.android.easysocial.base.RequestAuth
import me.bravanex.android.easysocial.utils.Debugger

import org.json.JSONObject

class QQRequestAuth(private val tencent: Tencent) : RequestAuth<QQAuth>() {
    private var mListener: IUiListener? = null

    override fun request(activity: Activity) {
        val listener = object : DefaultUiListener() {
            override fun onComplete(response: Any?) {
                val json = response as? JSONObject
                val token = json?.optString("access_token")
                val expires = json?.optString("expires_in")
                val openId = json?.optString("openid")
                // All three fields must be non-empty. optString gives an empty string for a
                // missing key, and a response that is not JSON gives null; both count as an error.
                if (token.isNullOrEmpty() || expires.isNullOrEmpty() || openId.isNullOrEmpty()) {
                    errorCallback?.onError(Platform.QQ_SDK, "QQ授权失败,数据为空")
                    return
                }
                Debugger.d("QQ授权成功")
                succeedCallback?.onSucceed(Platform.QQ_SDK, QQAuth(token, expires, openId))
            }

            override fun onError(e: UiError?) {
                val msg = "QQ授权失败" + e?.errorCode + "," + e?.errorMessage
                Debugger.e(msg)
                errorCallback?.onError(Platform.QQ_SDK, msg)
            }

            override fun onCancel() {
                cancelCallback?.onCancel(Platform.QQ_SDK)
            }
        }
        // Kept so that onActivityResult() can give the SDK the same listener.
        mListener = listener
        tencent.login(activity, "all", listener)
    }

    internal fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // With no listener (request() never called, or released) the result is left for others;
        // with one, every result is claimed, whatever its request code.
        val listener = mListener ?: return false
        Tencent.onActivityResultData(requestCode, resultCode, data, listener)
        return true
    }

    override fun release(activity: Activity) {
        super.release(activity)
        mListener = null
    }
}
