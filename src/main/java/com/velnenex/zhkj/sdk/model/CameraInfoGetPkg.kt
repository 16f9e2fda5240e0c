/*
 * Pairs a client id with message data kept as raw Gson JSON; both are nullable.
 */
package com.velnenex.zhkj.sdk.model

import com.google.gson.JsonObject

class CameraInfoGetPkg(
    var clientId: String?,
    var msgData: JsonObject?
)
