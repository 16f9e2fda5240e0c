/*
 * Wraps the account endpoints of Api.service for verification codes, registration, phone binding,
 * logout and invite-code checks. The body-based calls build a Gson JsonObject, serialize it into a
 * UTF-8 JSON RequestBody and send it with a newly built TMEncryptBean header. executeResponse runs
 * inside safeApiCall to turn the reply into a TResult. Logout and invite checks return a Flow from
 * toFlow or toFlowNullable instead.
 */
package com.ixnevex.usercenter.repository

import com.google.gson.JsonObject
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.usercenter.network.Api
import com.ixnevex.usercenter.pojo.UserData
import com.ixnevex.usercenter.utils.encrypt.TMEncryptBean
import kotlinx.coroutines.flow.Flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import com.ixnevex.fc.component.core.app.BaseRepository

class LoginRepository: BaseRepository(){

    suspend fun getValidateCode(mobile: String?, state: Int): TResult<Any> {
        return safeApiCall {
            val jsonObject = JsonObject()
            // Gson's addProperty stores a null String as JsonNull, so a null mobile is sent as an
            // explicit null field.
            jsonObject.addProperty("mobile", mobile)
            jsonObject.addProperty("state", state)
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), jsonObject.toString())
            executeResponse(Api.service.getValidateCode(TMEncryptBean().encryptHeader, body))
        }
    }

    suspend fun register(mobile: String?, validateCode: String?, inviteCode: String?): TResult<UserData> {
        return safeApiCall {
            val jsonObject = JsonObject()
            jsonObject.addProperty("mobile", mobile)
            // The server expects the verification code under the key "code" and the invite under
            // "invite_code".
            jsonObject.addProperty("code", validateCode)
            jsonObject.addProperty("password", "")
            jsonObject.addProperty("invite_code", inviteCode)
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), jsonObject.toString())
            executeResponse(Api.service.register(TMEncryptBean().encryptHeader, body))
        }
    }

    suspend fun bindMobile(mobile: String?, code: String?): TResult<Any> {
        return safeApiCall {
            val jsonObject = JsonObject()
            jsonObject.addProperty("mobile", mobile)
            jsonObject.addProperty("code", code)
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), jsonObject.toString())
            executeResponse(Api.service.bindMobile(TMEncryptBean().encryptHeader, body))
        }
    }

    fun loginOut(): Flow<Any> {
        // Unlike the body-based calls, this sends no JSON body and no encrypted header.
        return toFlow { Api.service.logout() }
    }

    /**
     * 校验短信验证码
     */
    suspend fun checkSmsCode(mobile: String?, code: String?): TResult<Any> {
        // The mobile and code go straight to the service method, not into a JSON body, and no
        // encrypted header is attached.
        return safeApiCall {
            executeResponse(Api.service.checkSmsCode(mobile, code))
        }
    }

    fun checkInviteCode(code: String): Flow<Any?> {
        // toFlowNullable lets the flow emit a null result.
        return toFlowNullable { Api.service.checkInviteCode(code) }
    }

}
