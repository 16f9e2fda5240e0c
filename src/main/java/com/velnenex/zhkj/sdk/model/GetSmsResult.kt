/*
 * Carries the uuid that loginBySms later takes alongside the phone and code.
 */
package com.velnenex.zhkj.sdk.model

class GetSmsResult {
    var uuid: String? = null
}
