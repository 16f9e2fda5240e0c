/*
 * Heartbeat message serialized by Gson, with fixed type and system values and a time and
 * authorization that the caller sets.
 */
package com.ixnevex.fc.component.home.ws

import com.google.gson.annotations.SerializedName

/**
 * 心跳用的对象
 */

class PingModel {
    @SerializedName("type")
    val type = "ping"

    @SerializedName("system")
    val system = "ReviewSystem"

    @SerializedName("time")
    var time: String? = null

    @SerializedName("authorization")
    var authorization: String? = null
}
