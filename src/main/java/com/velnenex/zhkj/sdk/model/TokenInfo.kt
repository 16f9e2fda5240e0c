/*
 * Plain holder for a token and its create and expire times, all nullable.
 */
package com.velnenex.zhkj.sdk.model

class TokenInfo {
    var token: String? = null
    var createTime: Long? = null
    var expireTime: Long? = null
}
