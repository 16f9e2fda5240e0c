/*
 * Same reply shape as ServerPackage under code, msg and data; toString reuses ServerPackage's
 * labels.
 */
package com.velnenex.zhkj.sdk.model

import com.google.gson.JsonElement

class ServerPackageJava {
    var code: Int = -1
    var msg: String? = null
    var data: JsonElement? = null

    override fun toString(): String {
        return "eCode=$code\neNote=$msg\nmsgData=$data"
    }
}
