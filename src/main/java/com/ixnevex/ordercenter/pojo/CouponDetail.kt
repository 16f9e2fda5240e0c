package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

/**
 * One points log entry: signed amount, kind and time.
 */
class CouponDetail {
    @SerializedName("sum")
    var sum: Number? = null
    @SerializedName("type_name")
    var typeName: String? = null
    @SerializedName("time")
    var time: String? = null
}
