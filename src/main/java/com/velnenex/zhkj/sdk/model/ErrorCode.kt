/*
 * Maps the server error codes 40153 to 40157 to Android string resource ids. getErrorMsg scans
 * every entry in order and returns the first matching msgRes. A code outside the table, for
 * example 40158, returns null, so callers need their own fallback message.
 */
package com.velnenex.zhkj.sdk.model

import com.velnenex.zhkj.sdk.R

enum class ErrorCode constructor(var code: Int, var msgRes: Int) {
    ERROR_SECRET(40153, R.string.error_check_secret),
    ERROR_VALIDATE(40154, R.string.error_check_validate),
    ERROR_UN_REGISTER(40155, R.string.error_check_unregister),
    ERROR_BAN(40156, R.string.error_check_ban),
    ERROR_VALIDATE_REPEAT(40157, R.string.error_check_validate_repeat);

    companion object {
        fun getErrorMsg(code: Int): Int? {
            values().forEach {
                if (it.code == code) return it.msgRes
            }
            return null
        }
    }
}
