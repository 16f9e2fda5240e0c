/*
 * Gson model of one getAdvs entry. jump_type maps to the Int isNative rather than a Boolean, and
 * missing strings stay null.
 */
package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

class AdvData {
    @SerializedName("img_url")
    var imgUrl: String? = null

    @SerializedName("jump_type")
    var isNative: Int? = 0

    @SerializedName("order_android_url")
    var androidSrc:String?=null

    @SerializedName("order_android_key")
    var androidKey:String?=null
}
