/*
 * Adds signed authentication headers to every outgoing request: a digest of a fixed key plus the
 * current time, a random identifier, the user token and a platform flag.
 */
package com.ixnevex.fc.component.core.network

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.MD5Util
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale
import java.util.UUID

internal class AuthorizationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        // A missing user leaves the token header as an empty string rather than omitting it.
        var user = LibUserManager.getUser(LibServerConfig.context())
        //获取token
        val token = user?.token ?: ""
        //MD5加密后的签名及时间戳
        val timestamp = System.currentTimeMillis().toString()
        val originStr = LibServerConfig.AUTHORIZATION_KEY + timestamp
        val GUID = UUID.randomUUID().toString().uppercase(Locale.getDefault())
            .replace("-", "")
        // The value joins the digest, the millisecond timestamp and the 32-character dashless
        // uppercase UUID, so the same timestamp and GUID appear both inside it and as separate
        // headers.
        val authorization = (MD5Util.parseStrToMd5L32(originStr)
                + timestamp
                + GUID)
        requestBuilder.addHeader("Authorization", authorization)

        //Time为当前时间戳
        requestBuilder.addHeader("Time", timestamp)
        requestBuilder.addHeader("GUID", GUID)
        requestBuilder.addHeader("token", token)
        requestBuilder.addHeader("platform", "1")

        return chain.proceed(requestBuilder.build())
    }
}
