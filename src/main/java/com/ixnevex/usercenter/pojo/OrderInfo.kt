/*
 * Gson-mapped order record holding the orderSn and type strings.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class OrderInfo {
    @SerializedName("order_sn")
    var orderSn: String? = null

    @SerializedName("type")
    var type: String? = null
}
