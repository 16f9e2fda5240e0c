/*
 * Gson-mapped recharge response pairing its OrderInfo with its PayInfo.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class RechargeInfoRes {
    @SerializedName("order_info")
    var orderInfo: OrderInfo? = null

    @SerializedName("pay_info")
    var payInfo: PayInfo? = null
}
