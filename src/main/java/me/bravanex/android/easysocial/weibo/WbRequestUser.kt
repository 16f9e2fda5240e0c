/*
 * Fetches the Weibo user's profile on a background thread and reports it on the UI thread through
 * the RequestUser callbacks. request builds the profile request from the token held in openId and
 * the uid, then runs one blocking HTTP call. It picks one of three outcomes: auth invalid, error,
 * or a WbUserInfo built from screen_name and avatar_hd.
 */
package me.bravanex.android.easysocial.weibo

import android.app.Activity

import me.bravanex.android.easysocial.base.Platform
import me.bravanex.android.easysocial.base.RequestUser
import me.bravanex.android.easysocial.utils.EasyUtils

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

/**
 * Reads the user's name and avatar from Weibo's open API with the access token.
 */
class WbRequestUser : RequestUser<WbAuth, WbUserInfo>() {
    override fun request(activity: Activity, auth: WbAuth) {
        val url = "https://api.weibo.com/2/users/show.json?access_token=" + auth.openId + "&uid=" + auth.uid
        val executor = EasyUtils.newSingleThreadExecutor()
        executor.execute {
            try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { resp ->
                    val json = JSONObject(resp.body?.string() ?: "{}")
                    when {
                        // A 401 status or error_code 21332 in the body counts as an expired
                        // authorisation. This is checked before the general failure case.
                        resp.code == 401 || json.optInt("error_code") == 21332 ->
                            EasyUtils.postUI { authInvalidCallback?.onAuthInvalid(Platform.WEIBO_SDK) }
                        !resp.isSuccessful -> EasyUtils.postUI {
                            errorCallback?.onError(Platform.WEIBO_SDK, "微博获取信息失败:" + json.optString("error"))
                        }
                        else -> {
                            val user = WbUserInfo(json.optString("screen_name"), json.optString("avatar_hd"))
                            EasyUtils.postUI { succeedCallback?.onSucceed(Platform.WEIBO_SDK, user) }
                        }
                    }
                }
            } catch (e: Exception) {
                // Network, read and JSON parse failures all end here as errors.
                EasyUtils.postUI { errorCallback?.onError(Platform.WEIBO_SDK, "微博获取信息失败:$e") }
            }
        }
        // shutdown lets the queued call finish and then ends the thread.
        executor.shutdown()
    }
}
