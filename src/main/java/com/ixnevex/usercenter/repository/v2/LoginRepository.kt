/*
 * Builds and sends the user-center login requests: SMS code fetch, code login, one-tap login,
 * third-party login and SMS code checks. Each method wraps a single Api.service call in a lambda
 * handed to the toFlow helpers inherited from BaseRepository, and returns the resulting Flow. The
 * code-fetch and code-login methods build a JSON body and attach a header map from a fresh
 * TMEncryptBean. The other methods pass their arguments straight to the service. The class keeps
 * no state between calls.
 */
package com.ixnevex.usercenter.repository.v2

import com.google.gson.JsonObject
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResp
import com.ixnevex.usercenter.network.Api
import com.ixnevex.usercenter.pojo.UserData
import com.ixnevex.usercenter.utils.encrypt.TMEncryptBean
import kotlinx.coroutines.flow.Flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class LoginRepository : BaseRepository() {

    //获取验证码
    fun getValidateCode(mobile: String, state: Int): Flow<Any?> {
        return toFlowNullable {
            // The body carries only mobile and state, serialized with a UTF-8 JSON media type.
            val jsonObject = JsonObject()
            jsonObject.addProperty("mobile", mobile)
            jsonObject.addProperty("state", state)
            //构建body
            val body = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                jsonObject.toString()
            )
            // A new TMEncryptBean is created on every call, and its encryptHeader map is sent as
            // request headers next to the body.
            val hashMap: HashMap<String, String> =
                TMEncryptBean().encryptHeader
            Api.service.getValidateCode(hashMap, body)
        }
    }

    //登录
    fun login(mobile: String, state: Int, siteCode: String?, validateCode: String?): Flow<UserData> {
        return toFlow {
            val jsonObject = JsonObject()
            jsonObject.addProperty("mobile", mobile)
            jsonObject.addProperty("state", state)
            jsonObject.addProperty("site_code", siteCode)
            jsonObject.addProperty("code", validateCode)
            // password is always sent as an empty string and channel_sources is always Default. A
            // null siteCode or validateCode still adds its key, because Gson's addProperty stores
            // a null String as JSON null.
            jsonObject.addProperty("password", "")
            jsonObject.addProperty("channel_sources", "Default")
            val body = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                jsonObject.toString()
            )
            val hashMap: HashMap<String, String> =
                TMEncryptBean().encryptHeader
            Api.service.login(hashMap, body)
        }
    }

    //一键登录
    fun quickLogin(
        carrier: String?,
        token: String
    ): Flow<UserData> {
        return toFlow {
            // carrier and token go straight to the service, with no JSON body and no encrypted
            // header map.
            Api.service.quickLogin(carrier, token)
        }
    }

    //三方登录，type 决定 openId 放在哪个参数位
    fun thirdLogin(openId: String, type: Int): Flow<UserData> {
        return toFlow {
            // type only picks which of the three positional parameters gets openId, and the other
            // two get null. For example, type 2 puts openId first, giving (openId, null, null).
            when (type) {
                1 -> {
                    Api.service.thirdLogin(
                        null,
                        openId,
                        null
                    )
                }
                2 -> {
                    Api.service.thirdLogin(
                        openId,
                        null,
                        null
                    )
                }
                3 -> {
                    Api.service.thirdLogin(
                        null,
                        null,
                        openId
                    )
                }
                else -> {
                    // Any other type makes no network call. The lambda returns a local TResp whose
                    // only set field is msg, and toFlow receives it as its result.
                    TResp<UserData>().apply {
                        msg = "参数异常"
                    }
                }
            }
        }
    }

    //三方一键登录
    fun thirdQuickLogin(
        type: Int,
        openId: String,
        mobile: String?,
        token: String?,
        carrier: String?
    ): Flow<UserData> {
        return toFlow {
            // The openId slot follows the same type mapping as thirdLogin. mobile, token and
            // carrier stay in the last three positions for every type.
            when (type) {
                1 -> {
                    Api.service.thirdQuickLogin(
                        null,
                        openId,
                        null,
                        mobile,
                        token,
                        carrier
                    )
                }
                2 -> {
                    Api.service.thirdQuickLogin(
                        openId,
                        null,
                        null,
                        mobile,
                        token,
                        carrier
                    )
                }
                3 -> {
                    Api.service.thirdQuickLogin(
                        null,
                        null,
                        openId,
                        mobile,
                        token,
                        carrier
                    )
                }
                else -> {
                    // The same local fallback as thirdLogin: an unknown type returns a TResp
                    // carrying only msg.
                    TResp<UserData>().apply {
                        msg = "参数异常"
                    }
                }
            }
        }
    }

    //校验短信验证码是否正确
    fun checkSmsCode(mobile: String, code: String): Flow<Any?> {
        return toFlow {
            // mobile and code go straight to the service, with no JSON body or header map.
            Api.service.checkSmsCode(mobile, code)
        }
    }
}
