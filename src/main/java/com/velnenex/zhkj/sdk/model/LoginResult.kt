/*
 * Holds the token, refresh token and user id, with their expiry times as Long.
 */
package com.velnenex.zhkj.sdk.model

class LoginResult {
    var expiredTime: Long? = null
    var refreshExpiredTime: Long? = null
    var refreshToken: String? = null
    var token: String? = null
    var userId: String? = null
}
