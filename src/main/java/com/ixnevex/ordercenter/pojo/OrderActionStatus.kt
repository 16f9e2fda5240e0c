/*
 * Gson model of an order's status: a code, a name and an action time, plus a display color derived
 * from the code.
 */
package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

//订单状态
class OrderActionStatus {

    //颜色
    val statusColor: Int
        get() {
            // Code 3 picks the first color, and any other code, null included, picks the second.
            // toInt() is needed because 0xFFFF9A00 is too large for Int and is read as a Long
            // literal.
            return if (actionCode == 3) 0x64FFFFFF else 0xFFFF9A00.toInt()
        }

    /** 订单状态码 */
    @SerializedName("status_code")
    var actionCode: Int? = null

    //操作时间
    @SerializedName("action_time")
    var actionTime: String? = null

    @SerializedName("status_name")
    var statusName: String? = null
}
