/*
 * Generic server reply: eCode stays -1 until it is set, and msgData stays raw JSON.
 */
package com.velnenex.zhkj.sdk.model

import com.google.gson.JsonElement

class ServerPackage {
    var eCode = -1
    var eNote: String? = null
    var msgData: JsonElement? = null

    override fun toString(): String {
        return "eCode=$eCode\neNote=$eNote\nmsgData=$msgData"
    }
}
